/*
 * Contract a parent activity fulfils for embedded screens: program details, a navigation-bar right
 * button and sending commands.
 */
package com.norvelor.live.activity;

import com.norvelor.live.entities.ProgramDetails;
import com.norvelor.live.utils.impl.NavigationOnClickListener;

public interface IDetail {

	public ProgramDetails getProgramDetails();

	public void setNavigationRightImage(int resID,
			NavigationOnClickListener listener);
	
	public void sendCmd(String cmd);

}
