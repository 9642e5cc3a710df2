/*
 * Maps between an OrderData and the gateway's XML message by reflection, and packs and unpacks
 * message bytes for the wire. convReq2XML calls each String field's getter to write one child
 * element of Message inside ACQGATE. convXML2Res goes the other way, calling the setter named
 * after each child element. Both directions rely on OrderData's accessors being named after its
 * fields with the first letter upper-cased. deflateEncode and decodeInflate undo each other, and
 * algorithm turns bytes into a lower-case MD5 hex string.
 */
package mpi.client.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.xml.parsers.DocumentBuilderFactory;

import mpi.client.common.msg.Base64Coder;
import mpi.client.data.OrderData;
import mpi.client.exception.PayException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns an OrderData into the request XML and a reply XML back into an OrderData, and packs
 * messages for the wire (deflate, then Base64).
 */
public class MsgTransFunction {

	/**
	 * One element for each non-null String property of the order, fileContent left out.
	 */
	public static String convReq2XML(OrderData inOrderData) throws PayException {
		// The header comes from MPIConstants: MsgTransFunctionTest expects XML 1.0, UTF-8, ACQGATE
		// and a Message element whose id is sig_id, the id later given to the signer.
		StringBuffer sb = new StringBuffer("<?xml version=\"").append(MPIConstants.PROP_XMLVERSION)
				.append("\" encoding=\"").append(MPIConstants.ENCODING_UTF8).append("\"?><")
				.append(MPIConstants.PROP_NAME_ACQGATE).append("><").append(MPIConstants.PROP_NAME_MESSAGE)
				.append(' ').append(MPIConstants.XML_ATTR_ID).append("=\"").append(MPIConstants.MPI_XML_SIGN_ID)
				.append("\">");
		try {
			Field[] fields = OrderData.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				String name = fields[i].getName();
				// Static and non-String fields never become elements, and fileContent is left out
				// of requests, though convXML2Res still fills it from a reply's FileContent
				// element.
				if (Modifier.isStatic(fields[i].getModifiers()) || fields[i].getType() != MPIConstants.CLASS_STRING
						|| "fileContent".equals(name)) {
					continue;
				}
				// The getter name is GETMETHOD_PREFIX plus the field name with its first letter
				// upper-cased. A field with no such public getter throws NoSuchMethodException,
				// which surfaces as MP18.
				String value = (String) OrderData.class.getMethod(accessor(MPIConstants.GETMETHOD_PREFIX, name))
						.invoke(inOrderData);
				// Null fields are skipped, so an order with nothing set gives an empty Message
				// element, while an empty string still yields an element.
				if (value != null) {
					sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
				}
			}
		} catch (Exception e) {
			// Any reflection failure is wrapped in a PayException with code MP18 and the cause's
			// text.
			throw new PayException("convReq2XML", "MP18", e.toString());
		}
		return sb.append("</").append(MPIConstants.PROP_NAME_MESSAGE).append("></")
				.append(MPIConstants.PROP_NAME_ACQGATE).append('>').toString();
	}

	/**
	 * Fills a new OrderData from the child elements of Message; names with no setter are skipped.
	 */
	public static OrderData convXML2Res(String xml) throws Exception {
		OrderData orderData = new OrderData();
		// Only the first Message element is read; if there is none, item(0) is null and the next
		// line throws NullPointerException.
		Element message = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(MPIConstants.ENCODING_UTF8)))
				.getElementsByTagName(MPIConstants.PROP_NAME_MESSAGE).item(0);
		// Only direct children are walked, and the type check skips text nodes such as whitespace
		// between elements.
		for (Node node = message.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Method setter;
			try {
				// The setter must take exactly one String; an element named FileContent resolves
				// to the fileContent setter, the same way tranCode does.
				setter = OrderData.class.getMethod(accessor(MPIConstants.SETMETHOD_PREFIX, node.getNodeName()),
						new Class[] { MPIConstants.CLASS_STRING });
			} catch (NoSuchMethodException e) {
				// Unknown elements are ignored rather than failing the whole reply.
				continue;
			}
			// getTextContent returns the decoded text, so an escaped "&amp;" comes back as "&".
			setter.invoke(orderData, new Object[] { node.getTextContent() });
		}
		return orderData;
	}

	private static String accessor(String prefix, String name) {
		// Needs a non-empty name, since charAt(0) throws on an empty one.
		return prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	private static String escape(String value) {
		// "&" is replaced first so the ampersands added by the later replacements are not escaped
		// again; "<" becomes "&lt;", not "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Deflate, then Base64 with no line breaks.
	 */
	public static byte[] deflateEncode(byte[] input) throws Exception {
		Deflater deflater = new Deflater();
		deflater.setInput(input);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// finish() before the loop tells the deflater all input is given, so it writes the end
		// marker and finished() turns true; each call fills at most 8192 bytes.
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return new Base64Coder().encode(out.toByteArray());
	}

	/**
	 * Base64-decode, then inflate: the inverse of deflateEncode.
	 */
	public static byte[] decodeInflate(byte[] input) throws Exception {
		Inflater inflater = new Inflater();
		inflater.setInput(new Base64Coder().decode(input));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			// A zero count with needsInput means the data ended before the deflate end marker, and
			// needsDictionary asks for a dictionary this code never supplies; without this check
			// the loop would spin forever.
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new PayException("decodeInflate", "MP15", "truncated or corrupt deflate data");
			}
			out.write(buf, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}

	/**
	 * MD5 of the bytes, 32 lower-case hex digits.
	 */
	public static String algorithm(byte[] input) throws Exception {
		// MD5 always gives 16 bytes, so 32 hex digits; Hex2Str writes upper case, hence
		// toLowerCase. For "abc" this gives 900150983cd24fb0d6963f7d28e17f72.
		return CommFunction.Hex2Str(MessageDigest.getInstance("MD5").digest(input)).toLowerCase();
	}
}
