/*
 * Speech dictation screen: the first button starts a recognizer with the activity as its listener,
 * and the second stops listening. Each recognized fragment is parsed from its JSON result and
 * appended to the text view. The recognizer is set up once in onCreate for the "iat" domain,
 * Mandarin accent and Chinese language.
 */
package com.norvelor.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.norvelor.live.utils.JsonParser;

public class VoiceActivity extends Activity implements View.OnClickListener, RecognizerListener{
	private Button btn1,btn2;
	private TextView tv;
	private SpeechRecognizer recognizer;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);
		
		tv = (TextView) findViewById(R.id.activity_voice_textview);
		btn1 = (Button) findViewById(R.id.activity_voice_button1);
		btn2 = (Button) findViewById(R.id.activity_voice_button2);
		
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);

		// 创建SpeechRecognizer对象
		recognizer = SpeechRecognizer.createRecognizer(this, null);
		// 听写参数设置
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("accent", "mandarin");
	    //设置语言
		recognizer.setParameter("language", "zh_cn");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recognizer that is still listening is stopped and cancelled before it is dropped.
		// Otherwise it is only dropped.
		if(recognizer != null && recognizer.isListening()){
			recognizer.stopListening();
			recognizer.cancel();
			recognizer = null;
		}else{
			recognizer = null;
		}
		
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_voice_button1:
			// No check is made here; this assumes onCreate created the recognizer.
			recognizer.startListening(VoiceActivity.this);
			break;
		case R.id.activity_voice_button2:
			if(recognizer != null && recognizer.isListening()){
				recognizer.stopListening();
			}
			break;
		
		}
	}
	public void onBeginOfSpeech() {
		
	}
	public void onEndOfSpeech() {
		
	}
	public void onError(SpeechError error) {
		
	}
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		
	}
	/**
	 * Results are appended rather than replacing the text, so partial and final fragments
	 * accumulate. isLast is not used.
	 */
	public void onResult(RecognizerResult result, boolean isLast) {
		String json = result.getResultString();
		String string = JsonParser.parseIatResult(json);
        tv.setText(tv.getText().toString()+string);
		
	}
	public void onVolumeChanged(int volume) {
		
	}
}
