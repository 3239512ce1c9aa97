package enginestub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * STAND-IN for the engine's processor context, not the engine: the natives of
 * com.jaltavia.jbre.common.BaseProcessorContext. Its values come from the host's input
 * (properties segment, segmentType, oid, instrId, fileName, newIssue, vddbMode); run-time char
 * storage and the audit trail are kept in memory.
 */
public final class ContextStub {
	private final Properties input;
	private String instrId;
	private boolean newIssue;
	private final Map<String, String> runTimeChars = new HashMap<String, String>();
	private final List<String> auditTrail = new ArrayList<String>();
	private int auditState = 0;

	private ContextStub(Properties input) {
		this.input = input;
		this.instrId = input.getProperty("instrId", "");
		this.newIssue = Boolean.parseBoolean(input.getProperty("newIssue"));
	}

	/**
	 * Creates a processor context.
	 *
	 * @param input the context's values
	 * @return its handle
	 */
	public static long create(Properties input) {
		return Handles.put(new ContextStub(input));
	}

	/**
	 * @param handle a processor context's handle
	 * @return the audit-trail entries recorded, each "node type ordinal: text"
	 */
	public static List<String> auditTrail(long handle) {
		return context(handle).auditTrail;
	}

	private static ContextStub context(long handle) {
		return Handles.get(handle, ContextStub.class);
	}

	// The natives of com.jaltavia.jbre.common.BaseProcessorContext, in its order.

	public static String getCurrentSegmentType(long ctx) {
		return context(ctx).input.getProperty("segmentType", "");
	}

	public static int getCurrentSegmentId(long ctx) {
		return Integer.parseInt(context(ctx).input.getProperty("segment", "0").trim());
	}

	public static String getOid(long ctx) {
		return context(ctx).input.getProperty("oid", "");
	}

	public static String getInstrId(long ctx) {
		return context(ctx).instrId;
	}

	public static void setInstrId(String instrId, long ctx) {
		context(ctx).instrId = instrId;
	}

	public static void setIssueStatus(boolean newIssue, long ctx) {
		context(ctx).newIssue = newIssue;
	}

	public static boolean isNewIssue(long ctx) {
		return context(ctx).newIssue;
	}

	public static boolean isRunningInVDDBMode(long ctx) {
		return Boolean.parseBoolean(context(ctx).input.getProperty("vddbMode"));
	}

	/** Stores the value; false when the name is already stored. */
	public static boolean insertRunTimeCharStorage(long ctx, String name, String value) {
		Map<String, String> storage = context(ctx).runTimeChars;
		if (storage.containsKey(name)) {
			return false;
		}
		storage.put(name, value);
		return true;
	}

	/** The stored value, "" when none. */
	public static String getRunTimeCharValue(long ctx, String name) {
		String value = context(ctx).runTimeChars.get(name);
		return value == null ? "" : value;
	}

	public static void updateRunTimeCharStorage(long ctx, String name, String value) {
		context(ctx).runTimeChars.put(name, value);
	}

	public static void SetBusinessOutputToAuditTrailNative(long ctx, int nodeType, String text) {
		context(ctx).auditTrail.add(nodeType + ": " + text);
	}

	public static void SetAuditTrailNative(long ctx, int state) {
		context(ctx).auditState = state;
	}

	/** The state last set, 0 before any. */
	public static int GetAuditTrailNative(long ctx) {
		return context(ctx).auditState;
	}

	public static String getFileName(long ctx) {
		return context(ctx).input.getProperty("fileName", "");
	}
}
