/*
 * Adds nothing to BaseResponse, so it carries only an id.
 */
package com.mivonia.model;

import com.mivonia.BaseResponse;

public class DateNode extends BaseResponse {

	private static final long serialVersionUID = 1L;
}
