package net.dorsabex.android.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * ProcessManager manages pending process on different activities. ProcessManager contains a map which consist of a list of page process.
 */
public class ProcessManager 
{

    /* =====================================
	 *             FIELDS
     * =====================================
     */	
	
	private static Map<PageManagerFragment, Map<String, Object>> waitingList = new HashMap<PageManagerFragment, Map<String,Object>>();

	/* =====================================
     *             STATIC METHODS
	 * =====================================
	 */
	
	/**
	 * Removes the waiting process and returns its process.
	 * @param pageManagerFragment Fragment name
	 * @return Map of process
	 */
	public static Map<String, Object> getWaitingProccess(PageManagerFragment pageManagerFragment)
	{
		return waitingList.remove(pageManagerFragment);
	}

	/**
	 * Checks list for the process of specified page.
	 * @param pageManagerFragment Fragment name
	 * @return true if the page has a waiting process
	 */
	public static boolean hasWaitingProccess(PageManagerFragment pageManagerFragment)
	{
		return waitingList.containsKey(pageManagerFragment);
	}

	/**
	 * Clears the waiting list
	 */
	public static void clearWaitingProcess()
	{
		waitingList.clear();
	}

	/**
	 * Remove the process from waiting list
	 * @param pageManagerFragment Fragment name
	 */
	public static void removeProccess(PageManagerFragment pageManagerFragment)
	{
		waitingList.remove(pageManagerFragment);
	}
	
	/**
	 * Adds a new proccess to the waiting list with fragment name as a key
	 * @param paramMap Map of process
	 * @param pageManagerFragment Fragment name
	 */
	public static void addWaitingProccess(Map<String, Object> paramMap, PageManagerFragment pageManagerFragment) 
	{
		waitingList.put(pageManagerFragment, paramMap);
	}
	
}
