/*
 * Builds a SOAP request for the named method, adds each map entry as a property, posts it over
 * HTTP to wsPath under the application's server URL, and returns the response as text.
 */
package com.belsavan.nj.http;

import com.belsavan.nj.utils.NjlyApplication;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WsCall {

	/**
	 * WebService 调用方法
	 */

	public static String callWS(String methodName,String wsPath,Map column) throws Exception{
		String result = "";
			String namespace = "http://mobile.service.example";
			SoapObject rpc = new SoapObject(namespace,methodName);
			// A null or empty map sends the call with no properties; keys are trimmed and values
			// are passed through unchanged, in the map's iteration order.
			if(column !=null && !column.isEmpty()){
				Set set = column.entrySet(); //利用set遍历map
				Iterator it=set.iterator();
				while(it.hasNext()){
					Map.Entry<String, Object> entry=(Map.Entry<String, Object>) it.next();
					rpc.addProperty(entry.getKey().toString().trim(), entry.getValue());
				}
			}
			SoapSerializationEnvelope envelope =  new  SoapSerializationEnvelope(110);
            envelope.bodyOut = rpc;
            //设置是否调用的是.Net开发的WebService
            envelope.dotNet = false;
            // The endpoint is the server URL plus "/services/" plus wsPath; for example, wsPath
            // "News" targets <server>/services/News.
            HttpTransportSE ht = new HttpTransportSE(NjlyApplication.getInstance().getServerUrl() + "/services/" + wsPath);
            ht.call("",envelope);
            result = envelope.getResponse().toString();
		return result;
	}
}
