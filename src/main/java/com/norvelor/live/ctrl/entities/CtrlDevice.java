package com.norvelor.live.ctrl.entities;

/**
 * A Bluetooth remote-control box in the device list: its label (name and address), the device
 * and whether it is the connected one (status_conned), a paired one (status_noconn) or one just
 * found by a search (-1). Two entries are the same box when they hold the same device.
 */
public class CtrlDevice {
	public final int status_conned = 1;
	public final int status_noconn = 0;

	private String addr;
	private Object obj;
	private int status;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CtrlDevice && obj != null && obj.equals(((CtrlDevice) o).obj);
	}

	@Override
	public int hashCode() {
		return obj == null ? 0 : obj.hashCode();
	}
}
