/*
 * Narrows a list of candidate remote controls by testing one key at a time. createMatchMap must be
 * called first, because it builds the shared matchResult from the first candidate. After a test,
 * getDataByYes keeps only the candidates whose key equals the tested code and advances to the next
 * key. moveToNextGroup instead drops those candidates and retries the same key step on the first
 * survivor. Every call changes matchResult and the working list tempRemoteControl, and
 * resetMatched restores the full list.
 */
package com.zalsatec.ykds.ctrl.osm;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OSMManager {

    private List<RemoteControl> srcListRemoteControl,tempRemoteControl;

    private OSMResult matchResult;

    public OSMManager(List<RemoteControl> srcListRemoteControl) {
        this.srcListRemoteControl = srcListRemoteControl;
        // Filtering works on this copy, so items are never removed from the caller's list.
        tempRemoteControl =  new ArrayList<RemoteControl>(this.srcListRemoteControl.size());
        tempRemoteControl .addAll(this.srcListRemoteControl);
    }

    public OSMResult createMatchMap(){
        if(null==tempRemoteControl || tempRemoteControl.size()==0) return null;
        RemoteControl control = tempRemoteControl.get(0);
        matchResult = new OSMResult();
        //设置主控
        setOSMMatchResult(control,false);
        return matchResult;
    }

    public OSMResult moveToNextGroup(){
        // Once past step 0 with only one candidate left, the group ends by setting indexStep to
        // -1, and no filtering happens.
        if(matchResult.getIndexStep()>0 && tempRemoteControl.size() == 1){
            matchResult.setIndexStep(-1);
            return matchResult;
        }
        for(int i=0;i<tempRemoteControl.size();i++){
            RemoteControl contrl = tempRemoteControl.get(i) ;
            Key key = contrl.getKey(matchResult.getKey());
            // Each candidate's key is given its control's zip before the equals test against the
            // current code.
            if(null!=key && null!=contrl){
                key.setZip(contrl.getZip());
            }
            if(matchResult.getCode().equals(key)){
                tempRemoteControl.remove(contrl);
                // Stepping i back after a removal keeps the loop from skipping the element that
                // shifted into this slot.
                i--;
            }
        }
        if(Utility.isEmpty(tempRemoteControl))return null;

        setOSMMatchResult(tempRemoteControl.get(0),false);
        return matchResult;
    }

    public OSMResult getDataByYes() {
        for(int i=0;i<tempRemoteControl.size();i++){
            RemoteControl contrl = tempRemoteControl.get(i) ;
            Key key = contrl.getKey(matchResult.getKey());
            if(null!=key && null!=contrl){
                key.setZip(contrl.getZip());
            }
            // The inverse of moveToNextGroup: candidates whose key differs from the code are
            // removed.
            if(!matchResult.getCode().equals(key)){
                tempRemoteControl.remove(contrl);
                i--;
            }
        }
        if(Utility.isEmpty(tempRemoteControl))return null;

        // isNext true advances indexStep by one for the surviving first candidate.
        setOSMMatchResult(tempRemoteControl.get(0),true);
        return matchResult;
    }

    public List<RemoteControl> getTempRemoteControl() {
        return tempRemoteControl;
    }

    /**
     * Keys are placed in arrays by their order value, so the orders must run from 0 to the key
     * count minus one. If any key name contains "_r", only every second slot is tested. For
     * example, with 6 keys, step 2 gives index 4; step 3 would give 6, which is past the end, so
     * indexStep becomes -1 and the group ends. Without "_r", 6 keys allow steps 0 to 5.
     */
    private OSMResult setOSMMatchResult(RemoteControl control,boolean isNext) {
        matchResult.setCount(tempRemoteControl.size());
        matchResult.setControl(control);
        matchResult.setrId(control.getServerId());
        HashMap<String,Key> keys = (HashMap) control.getKeys();

        Iterator iter = keys.keySet().iterator();

        int keySize =  keys.size();

        //用来放置对应的Key
        Key[] keyValue = new Key[keySize];
        //用来放置key对应的Code
        String[] keyName = new String[keys.size()] ;

        boolean isReverse = false;

        while (iter.hasNext()) {
            String keyStr = (String) iter.next();
            Key  key =  keys.get(keyStr);

            if(!isReverse && keyStr.contains("_r")){
                isReverse = true;
            }

            keyValue[key.getOrder()]  = key;

            keyName[key.getOrder()]  = keyStr;
        }

        //超出按键范围时结束本组
        int index = matchResult.getIndexStep();
        // createMatchMap and moveToNextGroup keep the current index; only getDataByYes moves
        // forward.
        int step = index + (isNext?1:0);

        int addStep = step;

        if(isReverse){
            addStep = step*2;
        }

        if(keyValue.length < addStep+1 ){
            matchResult.setIndexStep(-1);
            return matchResult;
        }

        Key key=  keyValue[(isReverse?step*2:step)];

        matchResult.setIndexStep(step);
        matchResult.setCode(key);
        matchResult.setKey(keyName[addStep]);
        matchResult.setReverse(isReverse);

        return matchResult;
    }

    /**
     * 获取匹配的数据
     */
    public OSMResult getMatchResult() {
        return matchResult;
    }

    public void resetMatched() {

        // Copies the source list again, so earlier filtering is undone but matchResult is left as
        // it was.
        tempRemoteControl =  new ArrayList<RemoteControl>(srcListRemoteControl.size());

        tempRemoteControl .addAll(srcListRemoteControl);

    }

    public int getTotal(){
        if(null != tempRemoteControl){
            return tempRemoteControl.size();
        }
        // Returns 1, not 0, when there is no working list.
        return 1;
    }
}
