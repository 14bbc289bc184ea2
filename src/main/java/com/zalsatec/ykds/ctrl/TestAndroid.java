/*
 * Instrumentation test that builds DriverParamsUtil with the test context and passes as long as
 * initDriverParams does not throw.
 */
package com.zalsatec.ykds.ctrl;

import android.test.AndroidTestCase;

import com.zalsatec.ykds.ctrl.utils.DriverParamsUtil;

public class TestAndroid extends AndroidTestCase {

	private DriverParamsUtil driver;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		driver = new DriverParamsUtil(getContext());
	}
	
	public void test() throws Exception {
		
		driver.initDriverParams();
		
	}
	
}
