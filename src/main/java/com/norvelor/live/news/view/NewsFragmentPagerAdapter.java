/*
 * Supplies the news tab pager: each tag becomes one page titled with the tag name, and a built-in
 * tag list is used when the given list is empty. Because every page reports POSITION_NONE,
 * updateData swaps the list and all pages are rebuilt.
 */
package com.norvelor.live.news.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter  extends FragmentStatePagerAdapter {

	private List<TagInfo> tInfos;
	
	public NewsFragmentPagerAdapter(FragmentManager fm ,List<TagInfo> tInfos) {
		super(fm);
		if(Utility.isEmpty(tInfos)){
			this.tInfos = getTagInfo();
		}else{
			this.tInfos = tInfos;
		}
	}

	@Override
	public int getItemPosition(Object object) {		
		// Returning POSITION_NONE makes the pager discard and recreate every page on
		// notifyDataSetChanged, which is what lets updateData replace the tags wholesale.
		return POSITION_NONE;
	}
	
	@Override  
	public Fragment getItem(int position) {

		TagInfo tempInfo = tInfos.get(position);
		// Only a tag with a negative id and exactly this name gets the live fragment; the built-in
		// tags have positive ids, so they always get NewsFragment.
		if(tempInfo.getId() < 0 && "直播".equals(tempInfo.getName())){
			return NewsLiveFragment.newInstance(tempInfo);
		}else{
			return NewsFragment.newInstance(tInfos.get(position));
		}
	}  

	@Override  
	public CharSequence getPageTitle(int position) {  
		return tInfos.get(position).getName();  
	}  

	@Override 
	public int getCount() {  
		return tInfos.size();  
	}
	
	public void updateData(List<TagInfo> list){
		this.tInfos = list;
		notifyDataSetChanged();
	}
	
	public List<TagInfo> getTagInfo() {
		
		List<TagInfo> tagList = new ArrayList<TagInfo>();
		
		String[] tagInfos = {	"要闻",
								"八卦",
								"回放",
								"有宝"};
		
		for (int i = 0; i < tagInfos.length; i++) {
			// Ids start at 1, so the four built-in tags get ids 1 through 4.
			TagInfo tagInfo = new TagInfo(i+1, tagInfos[i]);
			tagList.add(tagInfo);
		}
		return tagList;
	}

}
