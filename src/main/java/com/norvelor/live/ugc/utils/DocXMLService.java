/*
 * Writes a document's metadata and resource list to a UTF-8 XML file. saveDocXml opens the target,
 * emits a contents root holding one child element per document field, then a files element with
 * one file entry per resource, and finally ends the document and closes the writer. Every field
 * goes through writeAttribute, which wraps one text value in a start and end tag of the same name;
 * one overload substitutes a default when the value is empty.
 */
package com.norvelor.live.ugc.utils;

import android.content.Context;
import android.util.Xml;

import com.norvelor.live.ugc.entities.DocResource;
import com.norvelor.live.ugc.entities.Document;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class DocXMLService {
	public static String TAG = "DocXMLService";

	private Context ctx;
	
	public DocXMLService(Context context) {
		this.ctx = context;
	}

	/**
	 * 保存文档信息到xml
	 * @param doc
	 * @param filePath
	 * @param res
	 * @throws Throwable
	 */
	public void saveDocXml(Document doc, String filePath, List<DocResource> res) throws Throwable {
		Log.i(TAG, "saveDocXml starting filePath:" + filePath);
		File file = new File(filePath);

		// Opening the stream creates the file, or truncates an existing one at that path.
		FileOutputStream fos = new FileOutputStream(file);
		OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
		XmlSerializer serializer = Xml.newSerializer();
		// 设置输出到那里
		serializer.setOutput(osw);
		// A null standalone argument keeps the standalone attribute out of the XML declaration.
		serializer.startDocument("UTF-8", null);
		serializer.startTag(null, "contents");

		//写入文章信息
		writeAttribute("title", doc.getTitle(), serializer);
		writeAttribute("description", doc.getContent(), serializer);
		writeAttribute("lanmu_id", doc.getCatId(), serializer);
		writeAttribute("app_id", Utility.getAPPId(ctx), serializer);
		// A draft is written with the picture type; any other type passes through unchanged.
		String type = Document.TYPE_DRAFT.equals(doc.getType()) ? Document.TYPE_PICTURE : doc.getType();
		// When the resolved type is empty, Utility.isEmpty selects "1" as the element text
		// instead.
		writeAttribute("file_type", type,"1", serializer);
		writeAttribute("thumb", doc.getThumb(), serializer);

		serializer.startTag(null, "files");
		// A null resource list still produces an empty files element.
		if(res != null){
			for(DocResource docRes:res){
				serializer.startTag(null, "file");
				writeAttribute("file_name", docRes.getPath(), serializer);
				writeAttribute("file_length",docRes.getPlayTime()+"", serializer);
				serializer.endTag(null, "file");
			}
		}
		serializer.endTag(null, "files");
		serializer.endTag(null, "contents");
		serializer.endDocument();
		osw.flush();
		// Closing the writer also closes the FileOutputStream beneath it.
		osw.close();
		Log.i(TAG, "saveDocXml ending filePath:" + filePath);
	}

	private static void writeAttribute(String tag, String value,
			String defaultValue,XmlSerializer serializer) throws IOException {
		Log.i(TAG, "writeAttribute : tag:" + tag + ", value:" + value + ",defaultValue:" + defaultValue);
		serializer.startTag(null, tag);
		serializer.text(Utility.isEmpty(value) ? defaultValue : value);
		serializer.endTag(null, tag);
	}
	
	private static void writeAttribute(String tag, String value,XmlSerializer serializer) throws IOException {
		Log.i(TAG, "writeAttribute : tag:" + tag + ", value:" + value);
		serializer.startTag(null, tag);
		serializer.text(value);
		serializer.endTag(null, tag);
	}

}
