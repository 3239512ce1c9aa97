package enginestub;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * STAND-IN for the engine's scoped transaction, not the engine: the natives of
 * com.jaltavia.jbre.common.BaseScopedTransaction and BaseNotificationCreator. Its values come
 * from the host's input (properties severity, status, transactionId, inputMsgType); raised
 * notifications are recorded on it.
 */
public final class TransactionStub {
	private final Properties input;
	private final List<String> notifications = new ArrayList<String>();

	private TransactionStub(Properties input) {
		this.input = input;
	}

	/**
	 * Creates a scoped transaction.
	 *
	 * @param input the transaction's values
	 * @return its handle
	 */
	public static long create(Properties input) {
		return Handles.put(new TransactionStub(input));
	}

	/**
	 * @param handle a scoped transaction's handle
	 * @return the notifications raised on it, each "error id [application id part id]: name=value, ..."
	 */
	public static List<String> notifications(long handle) {
		return transaction(handle).notifications;
	}

	private static TransactionStub transaction(long handle) {
		return Handles.get(handle, TransactionStub.class);
	}

	// The natives of com.jaltavia.jbre.common.BaseScopedTransaction.

	public static int GetCurrentSeverity(long sc) {
		return Integer.parseInt(transaction(sc).input.getProperty("severity", "0").trim());
	}

	public static String GetStatus(long sc) {
		return transaction(sc).input.getProperty("status", "");
	}

	public static String GetTransactionID(long sc) {
		return transaction(sc).input.getProperty("transactionId", "");
	}

	public static String GetInputMsgType(long sc) {
		return transaction(sc).input.getProperty("inputMsgType", "");
	}

	// The natives of com.jaltavia.jbre.common.BaseNotificationCreator.

	public static boolean raiseStreetLampException(int errorId, String[] names, String[] values, long ctx, long sc) {
		return record(sc, String.valueOf(errorId), names, values);
	}

	public static boolean raiseStreetLampExceptionWithApplIdPartId(String applId, String partId, int errorId,
			String[] names, String[] values, long ctx, long sc) {
		return record(sc, errorId + " " + applId + " " + partId, names, values);
	}

	/** Records a notification; false when the two arrays differ in length. */
	private static boolean record(long sc, String ids, String[] names, String[] values) {
		if (names.length != values.length) {
			return false;
		}
		StringBuilder notification = new StringBuilder(ids).append(':');
		for (int i = 0; i < names.length; i++) {
			notification.append(i == 0 ? " " : ", ").append(names[i]).append('=').append(values[i]);
		}
		transaction(sc).notifications.add(notification.toString());
		return true;
	}
}
