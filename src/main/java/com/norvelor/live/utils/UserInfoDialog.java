/*
 * Shows the given strings as a list in a dialog. Tapping a row passes its text to the UserBack
 * callback and then closes the dialog. The list is built in onCreate, so mListView exists only
 * after the dialog is first shown.
 */
package com.norvelor.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvelor.live.R;

import java.util.List;

public class UserInfoDialog extends Dialog
{
	private static final String TAG = "UserInfoDialog";
	private Context mContext;
	private ListView mListView;

	private List<String> mOperators;
	private UserBack mUserBack;

	public UserInfoDialog(Context context, List<String> operators,
			UserBack userBack)
	{
		super(context, R.style.dialog);
		this.mContext = context;
		this.mOperators = operators;
		this.mUserBack = userBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.user_info_listview);
		super.onCreate(savedInstanceState);
		initLayout();
		bindWidgetListener();
	}

	public void initLayout()
	{
		mListView = (ListView) findViewById(R.id.user_listview);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_expandable_list_item_1, mOperators);
		mListView.setAdapter(adapter);
	}

	private void bindWidgetListener()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The adapter wraps mOperators, so the item is the tapped string exactly as the
				// caller supplied it.
				String info = (String) parent.getItemAtPosition(position);
				mUserBack.userBack(info);
				dismiss();
			}
		});
	}

	public interface UserBack
	{
		/**
		 * Called with the chosen row's text before the dialog is dismissed.
		 */
		public void userBack(String info);
	}
}
