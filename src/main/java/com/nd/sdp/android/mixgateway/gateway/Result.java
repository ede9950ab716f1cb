/*
 * Parses the agent response, a JSON object keyed by name, into ordered pairs of name and
 * ResponseX. It first tries to read the whole text as an ErrorX, and if that read succeeds it
 * throws a gateway server error instead of building a result.
 */
package com.nd.sdp.android.mixgateway.gateway;

import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.sdp.android.mixgateway.exeception.ExceptionsUtils;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.utils.ObjectMapperUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合请求结果
 */
public class Result {

  List<Pair<String, ResponseX>> responses = new ArrayList<>();

  /**
   * 获取聚合请求返回数据
   */
  public List<Pair<String, ResponseX>> getResponses() {
    return responses;
  }

  /**
   * 把字符串转换为结果
   *
   * @param responseString 接口返回的字符串
   * @return 结果
   */
  public static Result loadFromString(String responseString) throws GatewayException {
    try {
      ErrorX errorX = ObjectMapperUtils.getStrictMapperInstance().readValue(responseString, ErrorX.class);
      if (errorX != null) {
        throw ExceptionsUtils.gatewayServerError(errorX);
      }
    } catch (IOException e) {
       Log.d("MixGateway", "request success");
    }

    Result result = new Result();
    try {
      JSONObject responsesObject = new JSONObject(responseString);
      Iterator<String> iterator = responsesObject.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        // Jackson reads each entry for status and headers. The body, which Jackson ignores, is
        // copied afterwards as text, and a JSON null body leaves it null.
        ResponseX responseEntity = ObjectMapperUtils.getMapperInstance().readValue(responsesObject.getString(key), ResponseX.class);
        if (!responsesObject.getJSONObject(key).isNull("body")) {
          responseEntity.setBody(responsesObject.getJSONObject(key).getString("body"));
        }
        result.responses.add(new Pair<String, ResponseX>(key, responseEntity));
      }
    } catch (JSONException | IOException e) {
      e.printStackTrace();
      throw ExceptionsUtils.gatewayServerError(responseString);
    }

    return result;
  }
}
