package enginestub;

import java.io.File;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * STAND-IN for the engine's message, not the engine: an XML document held in memory, behind the
 * natives of com.jaltavia.jbre.common.Message. The root element's attributes are the root
 * attributes. Each element child of the root is a top-level segment ("0", "1", ...). Inside a
 * segment, an element with element children is a child segment, numbered among its siblings
 * ("2-0", "2-1"), and a leaf element is a field: tag = field name, text = value, XML attributes =
 * field attributes. A segment's XML attributes are its segment attributes; its action is its
 * ACTION attribute.
 */
public final class MessageStub {
	private static final String ACTION = "ACTION";
	/** Marks an element added as a segment, so that it stays one while it is still empty. */
	private static final String SEGMENT = "enginestub.segment";

	private final Document document;

	private MessageStub(Document document) {
		this.document = document;
	}

	/**
	 * Reads an XML file into a new message.
	 *
	 * @param file the message file
	 * @return the message's handle
	 * @throws Exception when the file cannot be read as XML
	 */
	public static long open(File file) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		dropWhitespace(document.getDocumentElement());
		return Handles.put(new MessageStub(document));
	}

	private static void dropWhitespace(Node node) {
		for (Node child = node.getFirstChild(); child != null;) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty()) {
				node.removeChild(child);
			} else {
				dropWhitespace(child);
			}
			child = next;
		}
	}

	private static MessageStub message(long handle) {
		return Handles.get(handle, MessageStub.class);
	}

	private static List<Element> elements(Element parent) {
		List<Element> elements = new ArrayList<Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				elements.add((Element) child);
			}
		}
		return elements;
	}

	private static boolean isSegment(Element element) {
		return element.getUserData(SEGMENT) != null || !elements(element).isEmpty();
	}

	private static List<Element> childSegments(Element segment) {
		List<Element> segments = new ArrayList<Element>();
		for (Element element : elements(segment)) {
			if (isSegment(element)) {
				segments.add(element);
			}
		}
		return segments;
	}

	/** The segment with this id, or null. */
	private Element segment(String id) {
		List<Element> candidates = elements(document.getDocumentElement());
		Element segment = null;
		try {
			for (String number : id.split("-")) {
				int index = Integer.parseInt(number);
				if (index < 0 || index >= candidates.size()) {
					return null;
				}
				segment = candidates.get(index);
				candidates = childSegments(segment);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return segment;
	}

	private Element existingSegment(String id) {
		Element segment = segment(id);
		if (segment == null) {
			throw new IllegalArgumentException("No segment " + id);
		}
		return segment;
	}

	/** The field of this name in the segment, or null. */
	private Element field(String name, String segmentId) {
		Element segment = segment(segmentId);
		if (segment != null) {
			for (Element element : elements(segment)) {
				if (element.getTagName().equals(name) && !isSegment(element)) {
					return element;
				}
			}
		}
		return null;
	}

	private Element existingField(String name, String segmentId) {
		Element field = field(name, segmentId);
		if (field == null) {
			throw new IllegalArgumentException("No field " + name + " in segment " + segmentId);
		}
		return field;
	}

	private Element newSegment(Element parent, String action, String name) {
		Element segment = document.createElement(name);
		segment.setAttribute(ACTION, action);
		segment.setUserData(SEGMENT, Boolean.TRUE, null);
		parent.appendChild(segment);
		return segment;
	}

	private boolean add(String name, String segmentId, String value) {
		Element segment = segment(segmentId);
		if (segment == null || field(name, segmentId) != null) {
			return false;
		}
		Element field = document.createElement(name);
		field.setTextContent(value);
		segment.appendChild(field);
		return true;
	}

	private boolean set(String name, String segmentId, String value) {
		Element field = field(name, segmentId);
		if (field == null) {
			return false;
		}
		field.setTextContent(value);
		return true;
	}

	private String text(String name, String segmentId) {
		Element field = field(name, segmentId);
		return field == null ? null : field.getTextContent();
	}

	// The natives of com.jaltavia.jbre.common.Message, in its order.

	public static String getSegmentType(String segmentId, long msg) {
		Element segment = message(msg).segment(segmentId);
		return segment == null ? "UNKNOWN" : segment.getTagName();
	}

	public static int getSegmentCount(long msg) {
		MessageStub message = message(msg);
		return elements(message.document.getDocumentElement()).size();
	}

	public static int countSegmentChildren(String segmentId, long msg) {
		Element segment = message(msg).segment(segmentId);
		return segment == null ? 0 : childSegments(segment).size();
	}

	/** Appends a top-level segment; returns its number, -1 when it cannot. */
	public static int addSegment(String action, String name, long msg) {
		MessageStub message = message(msg);
		Element root = message.document.getDocumentElement();
		try {
			message.newSegment(root, action, name);
		} catch (org.w3c.dom.DOMException e) {
			return -1;
		}
		return elements(root).size() - 1;
	}

	/** Appends a child segment; returns its id text. */
	public static String addSegment(String action, String name, String parentId, long msg) {
		MessageStub message = message(msg);
		Element parent = message.existingSegment(parentId);
		message.newSegment(parent, action, name);
		return parentId + "-" + (childSegments(parent).size() - 1);
	}

	public static String getFieldAttribute(String name, String segmentId, String attribute, long msg) {
		Element field = message(msg).field(name, segmentId);
		return field == null ? "" : field.getAttribute(attribute);
	}

	public static boolean setFieldAttribute(String name, String segmentId, String attribute, String value, long msg) {
		message(msg).existingField(name, segmentId).setAttribute(attribute, value);
		return true;
	}

	public static boolean removeFieldAttribute(String name, String segmentId, String attribute, long msg) {
		return removeAttribute(message(msg).existingField(name, segmentId), attribute);
	}

	public static String getSegmentAttribute(String segmentId, String attribute, long msg) {
		Element segment = message(msg).segment(segmentId);
		return segment == null ? "" : segment.getAttribute(attribute);
	}

	public static boolean setSegmentAttribute(String segmentId, String attribute, String value, long msg) {
		message(msg).existingSegment(segmentId).setAttribute(attribute, value);
		return true;
	}

	public static boolean removeSegmentAttribute(String segmentId, String attribute, long msg) {
		return removeAttribute(message(msg).existingSegment(segmentId), attribute);
	}

	private static boolean removeAttribute(Element element, String attribute) {
		if (!element.hasAttribute(attribute)) {
			return false;
		}
		element.removeAttribute(attribute);
		return true;
	}

	public static String getAction(String segmentId, long msg) {
		Element segment = message(msg).segment(segmentId);
		if (segment == null) {
			return "";
		}
		return segment.hasAttribute(ACTION) ? segment.getAttribute(ACTION) : "UNKNOWN";
	}

	public static boolean setAction(String segmentId, String action, long msg) {
		Element segment = message(msg).segment(segmentId);
		if (segment == null) {
			return false;
		}
		segment.setAttribute(ACTION, action);
		return true;
	}

	public static boolean addField(String name, String segmentId, String value, long msg) {
		return message(msg).add(name, segmentId, value);
	}

	public static boolean addField(String name, String segmentId, int value, long msg) {
		return message(msg).add(name, segmentId, String.valueOf(value));
	}

	public static boolean addDecimalField(String name, String segmentId, String value, long msg) {
		return message(msg).add(name, segmentId, value);
	}

	public static boolean addDateField(String name, String segmentId, String value, long msg) {
		return message(msg).add(name, segmentId, value);
	}

	public static boolean addTimestampField(String name, String segmentId, String value, long msg) {
		return message(msg).add(name, segmentId, value);
	}

	public static boolean addBooleanField(String name, String segmentId, String value, long msg) {
		return message(msg).add(name, segmentId, value);
	}

	/** The field's text; null when the segment has no such field. */
	public static String getStringField(String name, String segmentId, long msg) {
		return message(msg).text(name, segmentId);
	}

	/** The field's value; null when absent or not an integer. */
	public static Integer getIntegerField(String name, String segmentId, long msg) {
		String text = message(msg).text(name, segmentId);
		try {
			return text == null ? null : Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The field's text when it is a number, else null. */
	public static String getDecimalField(String name, String segmentId, long msg) {
		String text = message(msg).text(name, segmentId);
		if (text == null) {
			return null;
		}
		try {
			new BigDecimal(text.trim());
			return text.trim();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static String getDateTimeField(String name, String segmentId, long msg) {
		return message(msg).text(name, segmentId);
	}

	public static String getTimestampField(String name, String segmentId, long msg) {
		return message(msg).text(name, segmentId);
	}

	public static boolean removeField(String name, String segmentId, long msg) {
		Element field = message(msg).field(name, segmentId);
		if (field == null) {
			return false;
		}
		field.getParentNode().removeChild(field);
		return true;
	}

	public static boolean setFieldValue(String name, String segmentId, String value, long msg) {
		return message(msg).set(name, segmentId, value);
	}

	public static boolean setFieldValue(String name, String segmentId, int value, long msg) {
		return message(msg).set(name, segmentId, String.valueOf(value));
	}

	public static boolean setDecimalFieldValue(String name, String segmentId, String value, long msg) {
		return message(msg).set(name, segmentId, value);
	}

	public static boolean setDateFieldValue(String name, String segmentId, String value, long msg) {
		return message(msg).set(name, segmentId, value);
	}

	public static boolean setTimestampFieldValue(String name, String segmentId, String value, long msg) {
		return message(msg).set(name, segmentId, value);
	}

	/** The whole message as indented XML, with every change. */
	public static String getXMLString(long msg) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		StringWriter xml = new StringWriter();
		transformer.transform(new DOMSource(message(msg).document.getDocumentElement()), new StreamResult(xml));
		return xml.toString();
	}

	public static String getRootAttribute(String attribute, long msg) {
		return message(msg).document.getDocumentElement().getAttribute(attribute);
	}
}
