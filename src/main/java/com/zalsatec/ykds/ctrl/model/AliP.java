/*
 * Serializable result extending BaseTResult that carries an AliPList array; its fixed
 * serialVersionUID keeps serialized forms compatible.
 */
package com.zalsatec.ykds.ctrl.model;

import java.io.Serializable;

public class AliP extends BaseTResult implements Serializable {

    private static final long serialVersionUID = -3829183683181379149L;


    private AliPList[] list;

    public AliPList[] getList() {
        return list;
    }

    public void setList(AliPList[] list) {
        this.list = list;
    }
}
