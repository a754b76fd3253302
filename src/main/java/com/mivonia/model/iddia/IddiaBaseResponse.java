/*
 * Abstract response base that adds an optional id on top of the BaseResponse fields and is used
 * only through subclasses.
 */
package com.mivonia.model.iddia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.mivonia.BaseResponse;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public abstract class IddiaBaseResponse extends BaseResponse {
    private static final long serialVersionUID = 6961138767092384120L;
    /**
     * Boxed so it can be absent, in which case the NON_NULL rule drops it from JSON.
     */
    private Long iddiaId;

    public Long getIddiaId() {
        return iddiaId;
    }

    public void setIddiaId(Long iddiaId) {
        this.iddiaId = iddiaId;
    }
}
