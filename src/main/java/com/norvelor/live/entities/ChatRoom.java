/*
 * Wraps a single Android Editable; the constructor and setter store the reference itself, so later
 * edits to that buffer show through getEditable.
 */
package com.norvelor.live.entities;

import android.text.Editable;

public class ChatRoom {
	Editable mEditable;

	public ChatRoom(Editable mEditable) {
		this.mEditable = mEditable;
	}

	public Editable getEditable() {
		return mEditable;
	}

	public void setEditable(Editable editable) {
		this.mEditable = editable;
	}

	@Override
	public String toString() {
		return "ChatRoom [mEditable=" + mEditable
				 + "]";
		
	}
}
