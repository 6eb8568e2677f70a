/*
 * Callback given the position of an entry to delete.
 */
package com.quavoro.qyngcom.ui;

public interface SearchHisListener {
	
	public void delete(int pos);
}
