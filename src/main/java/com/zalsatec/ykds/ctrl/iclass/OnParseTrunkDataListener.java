/*
 * Callbacks for parsed trunk data: a RemoteControl to add, a list of SpDevice entries to delete,
 * and a status change identified by MAC address, type and sn strings.
 */
package com.zalsatec.ykds.ctrl.iclass;

import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SpDevice;

import java.util.List;

public interface OnParseTrunkDataListener {

    void onAddRemote(RemoteControl remoteControl);

    void onDelete(List<SpDevice> listSP);

    void onChangeStatus(String macAddress, String type, String sn);
}
