/*
 * Tracks opened activities on two static stacks, a general one and one for Ctr activities, reached
 * through a lazily created singleton. Callers push each activity as it opens. The popAll methods
 * then finish activities from the newest down, removing each from its stack, until the stack is
 * empty or, for popAllActivityExceptOne, the top activity is of the given class. Each stack is
 * created on its first push, so popping before that does nothing.
 */
package com.norvelor.live;

import android.app.Activity;

import java.util.Stack;

public class PelvilixActivityManager {

	private static Stack<Activity> activityStack;
    private static PelvilixActivityManager instance;
    //用于存放控制Ctr的Activity
    private static Stack<Activity> ctrStack;
    
    private PelvilixActivityManager(){
    	
    }
    
    // 单一实例  
    public static synchronized PelvilixActivityManager getScreenManager() {  
        // synchronized makes concurrent first calls share one instance.
        if (instance == null) {  
            instance = new PelvilixActivityManager();  
        }  
        return instance;  
    }  
  
    // 删除指定Activity  
    public void popActivity(Stack<Activity> stack,Activity activity) {  
        if (activity != null) {  
            activity.finish();  
            // finish comes before removal; Stack.remove drops the first equal entry, so an
            // activity pushed twice still shrinks the stack by one per pass.
            stack.remove(activity);  
        }  
    }  
  
   // 获取当前Activity  
    public Activity currentActivity(Stack<Activity> stack) {
        // Returning null for an empty stack is what ends each pop loop.
        return stack.empty() ? null : stack.lastElement();    //lastElement 获取最后压入的activity  
    }  
  
    // 添加Activity  
    public void pushActivity(Activity activity) {  
        if (activityStack == null) {  
            activityStack = new Stack<Activity>();  
        }  
        activityStack.add(activity);//add() 压入activity  
    }  
  
    // 从栈顶开始关闭Activity，直到遇到指定类的Activity  
    public void popAllActivityExceptOne(Class<?> cls) {  
        if (activityStack == null) {
            return;
        }
        while (true) {  
            Activity activity = currentActivity(activityStack);  
            if (activity == null) {  
                break;  
            }  
            else if (activity.getClass().equals(cls)) {  
                break;  
            }  
            popActivity(activityStack,activity);  
        }  
    }  
  
    //关闭所有已打开的 
    public void popAllActivity() {  
        if(null != activityStack){
        	while (true) {  
        		Activity activity = currentActivity(activityStack);  
        		if (activity == null) { 
        			break;  
        		}  
        		popActivity(activityStack,activity);  			
        	}  
        }
    }
    
    //压入
    public void pushCtrActivity(Activity activity) {
        if (ctrStack == null) {
        	ctrStack = new Stack<Activity>();
        }
        ctrStack.add(activity);//add() 压入activity
    }
    
    //关闭所有Ctr
    public void popAllCtrActivity() {
        if(null != ctrStack){
        	while (true) {
        		Activity activity = currentActivity(ctrStack);
        		if (activity == null) {
        			break;
        		}
        		popActivity(ctrStack,activity); 			
        	}  
        }
    }
}
