/*
 * Holds one server-published version record and builds it from either a JSON object or an XML
 * string. Both factories fill the same public fields, which UpdateManager compares against the
 * installed version and uses for the download address, the notice text and the forced-update
 * switch.
 */
package com.galravex.jnkcxt.tools.version;

import android.util.Xml;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.tools.log.MyLog;

import java.io.StringReader;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/** 
 *
 * 版本更新实体类
 */
public class UpdateBean extends BaseBean {
	
	private static final long serialVersionUID = -3650999768696608599L;

	/* 版本号*/
	public double versionCode;

	/* 版本名称*/
	public String versionName;

	/*请求地址前缀*/
	public String requestURL;

	/*应用下载地址*/
	public String appPath;

	/*版本描述信息*/
	public String versionDescript;

	/*是否强制更新*/
	public int isNeedful;
	
	
	/** 
	 * json格式的版本信息转成UpdateBean
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static UpdateBean json2UpdateBean(JSONObject json) throws Exception{
		MyLog.d("json=",json.toString());
		UpdateBean updateBean = new UpdateBean();
		// Keys are read with opt calls, so a missing key never throws. versionCode becomes NaN,
		// strings become empty and isNeedful becomes 0, meaning an optional update. With NaN a
		// test such as 1.0 < NaN is false, so the caller treats the app as already up to date.
		updateBean.versionCode = json.optDouble("versionCode");
		updateBean.versionName = json.optString("versionName");
		updateBean.requestURL = json.optString("requestURL");
		updateBean.appPath = json.optString("appPath");
		updateBean.versionDescript = json.optString("versionDescript");
		updateBean.isNeedful = json.optInt("isNeedful");
		return updateBean;
	}
	
	
	/** 
	 * xml格式的版本信息转成UpdateBean
	 * @param updateXML
	 * @return
	 * @throws Exception
	 */
	public static UpdateBean xml2UpdateBean(String updateXML)throws Exception{
			MyLog.d("updateXML=",updateXML);
		  	UpdateBean updateBean = new UpdateBean();
		  	XmlPullParser xmlParser = Xml.newPullParser();
	  		xmlParser.setInput(new StringReader(updateXML));
	  		int evtType=xmlParser.getEventType();
	  		// Only start tags are inspected; nextText moves the parser to the matching end tag
	  		// before the loop's next() call. Tag names match case-insensitively and unknown tags
	  		// are skipped. requestURL is not among the matched tags, so an XML-built bean leaves
	  		// it null. Non-numeric text in versionCode or isNeedful throws NumberFormatException
	  		// to the caller.
	  		while(evtType != XmlPullParser.END_DOCUMENT){
				String tag = xmlParser.getName();
				switch (evtType){
					case XmlPullParser.START_TAG:
						 if(tag.equalsIgnoreCase("versionCode")){
								updateBean.versionCode = Double.parseDouble(xmlParser.nextText());
						}else if(tag.equalsIgnoreCase("versionName")){
							updateBean.versionName = xmlParser.nextText();
						}else if(tag.equalsIgnoreCase("appPath")){
							updateBean.appPath = xmlParser.nextText();
						}else if(tag.equalsIgnoreCase("versionDescript")){
							updateBean.versionDescript = xmlParser.nextText();
						}else if(tag.equalsIgnoreCase("isNeedful")){
							updateBean.isNeedful = Integer.parseInt(xmlParser.nextText());
						}
						break;
						
					case XmlPullParser.END_TAG:
						break;
				}
	  			evtType = xmlParser.next();
	  		}
	  		return updateBean;
	}
	
	@Override
	public String toString() {
		return "UpdateBean [versionCode=" + versionCode + ", versionName="
				+ versionName + ", appPath=" + appPath
				+ ", versionDescript=" + versionDescript + ", isNeedful="
				+ isNeedful + "]";
	}
}
