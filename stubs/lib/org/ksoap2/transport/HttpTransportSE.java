/*
 * A small replacement written here for the library kSOAP2 (ksoap2-android 3.x, org.ksoap2), with only the
 * members the app calls. Sends a SOAP envelope by HTTP POST (HttpURLConnection) and parses the reply into
 * the envelope (bodyIn: SoapObject, or SoapFault for a fault body).
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpTransportSE {

    public static final String USER_AGENT = "ksoap2-android/2.6.0+";

    /** The service address. */
    public String url;
    /** Connect and read timeout in milliseconds. */
    public int timeout = 20000;
    /** When true, requestDump and responseDump keep the XML sent and received. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    /**
     * Posts the envelope and parses the reply into it (read the result with getResponse()).
     *
     * @param headers HeaderProperty entries to send as HTTP headers, or null
     * @return the response HTTP headers as HeaderProperty entries
     * @throws IOException when the server answers with an HTTP error that carries no SOAP XML
     */
    public List call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException {
        if (soapAction == null) {
            soapAction = "\"\"";
        }
        byte[] requestData = createRequestData(envelope);
        requestDump = debug ? new String(requestData, "UTF-8") : null;
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", USER_AGENT);
        if (envelope.version != SoapEnvelope.VER12) {
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        } else {
            connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
        }
        connection.setRequestProperty("Connection", "close");
        if (headers != null) {
            for (Object o : headers) {
                HeaderProperty hp = (HeaderProperty) o;
                connection.setRequestProperty(hp.getKey(), hp.getValue());
            }
        }
        connection.setFixedLengthStreamingMode(requestData.length);
        try {
            OutputStream os = connection.getOutputStream();
            os.write(requestData, 0, requestData.length);
            os.flush();
            os.close();

            int status = connection.getResponseCode();
            List retHeaders = new ArrayList();
            for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                for (String value : e.getValue()) {
                    retHeaders.add(new HeaderProperty(e.getKey(), value));
                }
            }
            String contentType = connection.getContentType();
            boolean xmlContent = contentType != null && contentType.toLowerCase().contains("xml");

            InputStream is;
            if (status == 200 || status == 202) {
                is = connection.getInputStream();
            } else {
                is = connection.getErrorStream();
                // An HTTP error is parsed only when it carries SOAP XML (a fault, status 500).
                if (!xmlContent) {
                    if (debug && is != null) {
                        responseDump = new String(readAll(is), "UTF-8");
                    }
                    throw new IOException("HTTP request failed, HTTP status: " + status);
                }
            }
            byte[] body = is == null ? new byte[0] : readAll(is);
            if (debug) {
                responseDump = new String(body, "UTF-8");
            }
            if (body.length > 0) {
                parseResponse(envelope, new ByteArrayInputStream(body));
            }
            return retHeaders;
        } finally {
            connection.disconnect();
        }
    }

    private byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        XmlSerializer xw = new KXmlSerializer();
        xw.setOutput(bos, "UTF-8");
        envelope.write(xw);
        xw.flush();
        bos.write('\r');
        bos.write('\n');
        bos.flush();
        return bos.toByteArray();
    }

    private void parseResponse(SoapEnvelope envelope, InputStream is)
            throws XmlPullParserException, IOException {
        XmlPullParser xp = new KXmlParser();
        xp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xp.setInput(is, null);
        envelope.parse(xp);
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
        } finally {
            is.close();
        }
        return bos.toByteArray();
    }
}
