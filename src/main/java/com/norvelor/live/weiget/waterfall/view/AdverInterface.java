/*
 * Contract for data items that can return a source URL string.
 */
package com.norvelor.live.weiget.waterfall.view;

public interface AdverInterface {
    public String getTaobaoSrcUrl();
}
