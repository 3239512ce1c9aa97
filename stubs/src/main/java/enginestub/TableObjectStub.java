package enginestub;

import com.jaltavia.jbre.TableObject;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * STAND-IN for the engine's database-object container and table object, not the engine: the
 * natives of com.jaltavia.jbre.common.BaseDatabaseObjectContainer and BaseTableObject. The host's
 * input names the table, its key column and the key value (properties table, keyColumn,
 * keyValue); the table object is that row, read over the container's connection.
 */
public final class TableObjectStub {
	private final String keyValue;
	/** The row's values by upper-case column name; null when there is no row. */
	private final Map<String, Object> row;

	/** The container: what to read, and over which connection. */
	private static final class Container {
		private final Properties input;
		private final long connection;

		private Container(Properties input, long connection) {
			this.input = input;
			this.connection = connection;
		}
	}

	private TableObjectStub(String keyValue, Map<String, Object> row) {
		this.keyValue = keyValue;
		this.row = row;
	}

	/**
	 * Creates a database-object container.
	 *
	 * @param input names the table, its key column and the key value
	 * @param connection the handle of the connection to read the row over
	 * @return the container's handle
	 */
	public static long createContainer(Properties input, long connection) {
		return Handles.put(new Container(input, connection));
	}

	private static TableObjectStub tableObject(long handle) {
		return Handles.get(handle, TableObjectStub.class);
	}

	private Object value(String column) {
		return row == null ? null : row.get(column.toUpperCase());
	}

	// The native of com.jaltavia.jbre.common.BaseDatabaseObjectContainer.

	/** Reads the row that the container names and returns the new table object's handle. */
	public static long getTableObject(long dboc) throws SQLException {
		Container container = Handles.get(dboc, Container.class);
		String keyValue = container.input.getProperty("keyValue", "");
		Map<String, Object> row = null;
		if (!keyValue.isEmpty()) {
			String sql = "SELECT * FROM " + container.input.getProperty("table") + " WHERE "
					+ container.input.getProperty("keyColumn") + " = ?";
			try (PreparedStatement statement = DatabaseStub.connection(container.connection).prepareStatement(sql)) {
				statement.setString(1, keyValue);
				try (ResultSet result = statement.executeQuery()) {
					if (result.next()) {
						row = new HashMap<String, Object>();
						ResultSetMetaData columns = result.getMetaData();
						for (int column = 1; column <= columns.getColumnCount(); column++) {
							row.put(columns.getColumnName(column).toUpperCase(), result.getObject(column));
						}
					}
				}
			}
		}
		return Handles.put(new TableObjectStub(keyValue, row));
	}

	// The natives of com.jaltavia.jbre.common.BaseTableObject.

	public static String getPrimaryOid(long to) {
		return tableObject(to).keyValue;
	}

	public static int getState(long to) {
		TableObjectStub tableObject = tableObject(to);
		if (tableObject.keyValue.isEmpty()) {
			return TableObject.TO_NO_ID_DATA;
		}
		return tableObject.row == null ? TableObject.TO_NO_DB_RECORD : TableObject.TO_HAS_DB_RECORD;
	}

	/** The column's value as text, "" for null. */
	public static String getFieldString(String field, String segmentId, long to) {
		Object value = tableObject(to).value(field);
		return value == null ? "" : value.toString();
	}

	/** The column's value, null for null. */
	public static Integer getFieldInteger(String field, String segmentId, long to) {
		Object value = tableObject(to).value(field);
		return value == null ? null : Integer.valueOf(((Number) value).intValue());
	}

	/** The column's value as decimal text, "" for null. */
	public static String getFieldDecimal(String field, String segmentId, long to) {
		Object value = tableObject(to).value(field);
		return value == null ? "" : new BigDecimal(value.toString()).toPlainString();
	}

	/** The column's value as MM/dd/yyyy HH:mm:ss, "" for null. */
	public static String getFieldDateTime(String field, String segmentId, long to) {
		Object value = tableObject(to).value(field);
		return value == null ? "" : new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(value);
	}
}
