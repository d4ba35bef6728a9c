package standin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The SOAP 1.1 side of the stand-in web service: reads the request envelope (the method element and its
 * arguments), runs the method of {@link SoapMethods} of that name, and writes the answer as an ASMX
 * service does: MethodResponse / MethodResult, or a soap:Fault when the method throws.
 */
class Soap {

    private final SoapMethods methods;

    Soap(Warehouse warehouse) {
        this.methods = new SoapMethods(warehouse);
    }

    String handle(String xml) {
        String ns = "";
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            Element body = first(doc.getDocumentElement(), "Body");
            Element header = first(doc.getDocumentElement(), "Header");
            Element call = body == null ? null : firstElement(body);
            if (call == null) throw new IllegalArgumentException("No method in the request");
            ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            String method = call.getLocalName();
            Req req = new Req(method, call, header);
            Object result;
            synchronized (methods.warehouse) {
                result = methods.call(req);
            }
            StringBuilder out = new StringBuilder();
            out.append("<").append(method).append("Response xmlns=\"").append(ns).append("\">");
            if (result != SoapMethods.VOID) write(out, method + "Result", result);
            out.append("</").append(method).append("Response>");
            return envelope(out.toString());
        } catch (Exception e) {
            String msg = e instanceof Fault ? e.getMessage() : "System.Exception: " + e;
            return envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(msg)
                    + "</faultstring><detail /></soap:Fault>");
        }
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    /** Writes a value as an element: an X is an object, a List its items, anything else text. */
    static void write(StringBuilder out, String name, Object value) {
        if (value == null) {
            out.append("<").append(name).append(" xsi:nil=\"true\" />");
            return;
        }
        out.append("<").append(name).append(">");
        if (value instanceof X) {
            for (Map.Entry<String, Object> e : ((X) value).fields.entrySet()) write(out, e.getKey(), e.getValue());
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                write(out, item instanceof X ? ((X) item).type : "string", item);
            }
        } else {
            out.append(esc(String.valueOf(value)));
        }
        out.append("</").append(name).append(">");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Element first(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) return (Element) n;
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    /** An object of the answer: its type name (used for list items) and its fields in order. */
    static final class X {
        final String type;
        final Map<String, Object> fields = new LinkedHashMap<>();

        X(String type) {
            this.type = type;
        }

        X put(String name, Object value) {
            fields.put(name, value);
            return this;
        }
    }

    /** A fault the method means to send, with the text an ASMX service would give. */
    static final class Fault extends RuntimeException {
        Fault(String message) {
            super(message);
        }
    }

    /** The request: the method name and its arguments, and the SOAP header's values. */
    static final class Req {
        final String method;
        final Element call;
        final Element header;

        Req(String method, Element call, Element header) {
            this.method = method;
            this.call = call;
            this.header = header;
        }

        Element arg(String name) {
            return find(call, name);
        }

        /**
         * The request seen from inside an object argument (a model sent as its SOAP form): its fields
         * are the arguments. Without that argument, or when it holds only text, the request itself.
         */
        Req in(String name) {
            Element e = arg(name);
            if (e == null) return this;
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) return new Req(method, e, header);
            }
            return this;
        }

        boolean has(String name) {
            Element e = arg(name);
            return e != null && !"true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
        }

        String str(String name) {
            Element e = arg(name);
            return e == null ? "" : e.getTextContent().trim();
        }

        int integer(String name, int otherwise) {
            String s = str(name);
            try {
                return s.isEmpty() ? otherwise : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        boolean bool(String name) {
            return "true".equalsIgnoreCase(str(name));
        }

        /** The text of the items of a list argument. */
        List<String> list(String name) {
            List<String> items = new ArrayList<>();
            Element e = arg(name);
            if (e != null) {
                for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) items.add(n.getTextContent().trim());
                }
            }
            return items;
        }

        /** A value of the SOAP header (the logged-in user's credentials). */
        String headerValue(String name) {
            Element e = header == null ? null : find(header, name);
            return e == null ? "" : e.getTextContent().trim();
        }

        private static Element find(Element parent, String name) {
            if (parent == null) return null;
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && name.equalsIgnoreCase(n.getLocalName())) return (Element) n;
            }
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Element f = find((Element) n, name);
                    if (f != null) return f;
                }
            }
            return null;
        }
    }
}
