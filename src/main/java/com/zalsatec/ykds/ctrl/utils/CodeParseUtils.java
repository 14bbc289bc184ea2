package com.zalsatec.ykds.ctrl.utils;

import android.text.TextUtils;

import com.common.Utility;
import com.calvirio.crypt.AdvCompressCrypt;
import com.calvirio.crypt.Crypt;
import com.calvirio.crypt.OrdyCompressCrypt;
import com.calvirio.crypt.PrimitiveCrypt;
import com.zalsatec.ykds.ctrl.model.Key;

import java.util.ArrayList;

public class CodeParseUtils {

	public static boolean cmpData(Key dbKey , Key receivedKey) {
		int[]_dbKey = getCodes(dbKey);
		int[] _receivedKey = getCodes(receivedKey);
		if(_dbKey.length==0 || _receivedKey.length==0){
			return false;
		}

		// Keep the stored codes up to the first value over 761 after the first two
		ArrayList<Integer> list = new ArrayList<>();
		for(int i=0;i<_dbKey.length;i++){

			// The first two codes are always kept, whatever their value.
			if(i>1 && _dbKey[i]>761){
				break;
			}

			list.add(_dbKey[i]);
		}

		// Compare code pairs over the first 80% of the stored codes, allowing a 15% deviation
		for(int i=0,size=(int) Math.ceil(list.size()*0.8);i<size;i++){

			// With the extra increment in the else branch, i advances by two, so 10 kept codes
			// give size 8 and pairs starting at 0, 2, 4 and 6.
			if(i >= list.size() || i >= _receivedKey.length || i+1 >= list.size()
					|| i+1 >= _receivedKey.length
					|| _receivedKey[i]==0 || list.get(i+1)==0 || _receivedKey[i+1]==0){
				// Running out of codes or reaching a zero ends the check; with fewer than two codes
				// nothing is compared and the result is true.
				break;
			}

			// Codes 100 and 10 give ceil(100 + 263) = 363, with a tolerance of ceil(54.45) = 55.
			double sum = Math.ceil(list.get(i) + 26.3 * list.get(i + 1));
			double span = Math.ceil(sum * 0.15);
			double receivedSum = Math.ceil(_receivedKey[i] + 26.3 * _receivedKey[i + 1]);

			if (Math.abs(sum - receivedSum) > span)
				return false;
			else i++;

		}


		return true;
	}

	public static int[] getCodes(Key key){

		String src = key.getSrc();
		Crypt crypt;

		if(key.getZip()>0){

			switch (key.getZip()){

				case 1 :
					crypt = new AdvCompressCrypt();
					break;

				case 2 :
					crypt = new OrdyCompressCrypt();
					break;

				default:
					crypt = new PrimitiveCrypt();
			}

		}else {

			switch (key.getZip()){

				case 1 :
					crypt = new AdvCompressCrypt();
					break;

				case 2 :
					crypt = new OrdyCompressCrypt();
					break;

				default:
					crypt = new PrimitiveCrypt();
			}
		}

		String decode = crypt.decode(src);
		// An empty result from the chosen decoder is retried with OrdyCompressCrypt.
		if(TextUtils.isEmpty(decode)){
			decode = new OrdyCompressCrypt().decode(src);
		}
		int[] codes;
		try{
			codes = Utility.String2Int(decode);
		}catch(Exception e){
			// Text that cannot be parsed gives an empty array.
			codes = new int[0];
		}
		return codes;
	}
}
