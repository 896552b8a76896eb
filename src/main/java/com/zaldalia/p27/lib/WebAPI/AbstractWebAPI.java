/*
 * Gives subclasses blocking HTTP GET and POST helpers over HttpURLConnection, plus a builder for
 * query-string URLs. Both helpers follow the same flow: they open the connection with 60-second
 * connect and read timeouts, read the whole response body as one string, and disconnect and close
 * the reader in finally. They return the body on HTTP 200, or a short code string instead: "100"
 * for a refused connection or unknown host, "102" for ConnectTimeoutException, and "500" for any
 * other IOException or non-200 status. Callers tell these cases apart only by the returned text.
 */
package com.zaldalia.p27.lib.WebAPI;

import com.zaldalia.p27.lib.util.DCCharUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class AbstractWebAPI {
    private final int connectionTimeOut = 60000;

    private final int SoTimeout = 60000;

    private final int OK = 200;
    
    private String TAG = "AbstractWebAPI";
    
    protected String getUrl(String serviceUrl, String param) {
        String jsons = "";
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String serviceError = "500";//默认服务器错误
        // The catches below list IOException subclasses before IOException itself, as Java rejects
        // a catch made unreachable by an earlier broader one.
        try {
            // No separator is inserted between serviceUrl and param.
            String url = serviceUrl + param;
            DCCharUtils.showLogD(TAG, url);
            URL realUrl = new URL(url);

            // 打开和URL之间的连接
            conn = (HttpURLConnection) realUrl.openConnection();

            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            conn.setRequestMethod("GET");
            // 设置超时
            conn.setConnectTimeout(connectionTimeOut);
            conn.setReadTimeout(SoTimeout);
            conn.connect(); // 建立实际的连接

            // getInputStream throws IOException for error statuses such as 404, which lands in the
            // "500" branch; the 200 check below also sends other statuses, for example 204, to
            // "500".
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            if (conn.getResponseCode() == OK) {
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so a multi-line body comes back joined
                    // without newlines.
                    jsons += line;
                }
                serviceError = jsons;
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            serviceError = "100";//连网错误
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            serviceError = "102";
        } catch (UnknownHostException e) {
            e.printStackTrace();
            serviceError = "100";
        } catch (IOException e) {
            e.printStackTrace();
            serviceError = "500";//服务器错误
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        DCCharUtils.showLogD(TAG, "" + serviceError);
        return serviceError;
    }
    
    protected String postUrl(String url, String params) {
        String jsons = "";
        HttpURLConnection conn = null;
        String serviceError = "500";
        BufferedReader reader = null;
        try {
            DCCharUtils.showLogD(TAG, url + "   " +params);
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            conn = (HttpURLConnection) realUrl.openConnection();
            // 设置超时
            conn.setConnectTimeout(connectionTimeOut);
            conn.setReadTimeout(SoTimeout);
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            // params is written verbatim as the form body and nothing here URL-encodes it, so
            // callers pass an already encoded key=value&... string.
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(params);
            out.flush();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            if (conn.getResponseCode() == OK) {
                String line = "";
                while ((line = reader.readLine()) != null) {
                    jsons += line;
                    DCCharUtils.showLogD(TAG, line);
                }
                serviceError = jsons;
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            serviceError = "100";
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            serviceError = "102";
        } catch (UnknownHostException e) {
            e.printStackTrace();
            serviceError = "100";
        } catch (IOException e) {
            e.printStackTrace();
            serviceError = "500";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        DCCharUtils.showLogD(TAG, "serviceError:" + serviceError);
        return serviceError;
    }

    /**
     * 返回全路径
     */
    public String fetchFullUrl(String url, Map<String, String> params) {
        if(params == null)
            return url + "";
        if (!url.contains("?")) {
            url += "?";
        } else {
            url += "&";
        }
        return url += MapToString(params);
    }

    /**
     * map-转化为 key1=value1&key2=value2... 形式
     */
    private String MapToString(Map<String, String> params) {
        String encodeUrl = "";
        try {
            Iterator<?> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                // Only values are URL-encoded, as UTF-8; keys go in raw, a null value becomes an
                // empty one, and pairs follow the map's iteration order.
                encodeUrl += entry.getKey() + "=" + URLEncoder.encode(entry.getValue() != null ? entry.getValue() : "", "utf-8") + "&";
            }
            // Drops the trailing &. For an empty map, substring(0, -1) throws, the generic catch
            // handles it, and "" is returned, so fetchFullUrl yields a URL ending in ? or &.
            return encodeUrl.substring(0, encodeUrl.length() - 1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeUrl;
    }
}
