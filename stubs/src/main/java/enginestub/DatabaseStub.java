package enginestub;

import com.jaltavia.jbre.DatabaseAccess;

import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

/**
 * STAND-IN for the engine's database access, not the engine: the natives of
 * com.jaltavia.jbre.common.DatabaseAccessImpl over a JDBC connection. The URL comes from the
 * system property enginestub.db.url, by default an in-memory H2 database in Oracle mode. OTL
 * placeholders such as :INSTR_ID&lt;char[11]&gt; (and plain ?) are bound as parameters by their
 * type. Dates are written and read in the layouts of DatabaseAccessImpl, which follow the system
 * property goldensource.db. The last SQL error is kept until a statement succeeds.
 */
public final class DatabaseStub {
	/** The system property that names the JDBC URL. */
	public static final String URL_PROPERTY = "enginestub.db.url";
	private static final String DEFAULT_URL = "jdbc:h2:mem:engine;MODE=Oracle;DB_CLOSE_DELAY=-1";
	private static final Pattern PLACEHOLDER = Pattern.compile(":\\w+<([^>]*)>|\\?");

	private static int sqlCode = 0;
	private static String sqlText = "";
	private static String sqlMessage = "";
	private static String sqlState = "";
	private static String variableInfo = "";

	/** Reads the rows of a result. */
	private interface ResultReader {
		void read(ResultSet result) throws SQLException;
	}

	private DatabaseStub() {
	}

	/**
	 * Opens a connection to the database that the system property names.
	 *
	 * @return the connection's handle
	 * @throws SQLException when the database cannot be reached
	 */
	public static long connect() throws SQLException {
		return Handles.put(DriverManager.getConnection(System.getProperty(URL_PROPERTY, DEFAULT_URL)));
	}

	/**
	 * @param handle a connection's handle
	 * @return the JDBC connection behind it
	 */
	public static Connection connection(long handle) {
		return Handles.get(handle, Connection.class);
	}

	/**
	 * Runs an SQL script, statement by statement.
	 *
	 * @param handle a connection's handle
	 * @param script the script
	 * @throws SQLException when a statement fails
	 */
	public static void runScript(long handle, Reader script) throws SQLException {
		RunScript.execute(connection(handle), script);
	}

	/** The layout that DatabaseAccessImpl formats and parses dates in. */
	private static SimpleDateFormat dateFormat() {
		String database = System.getProperty("goldensource.db");
		return new SimpleDateFormat(database == null || database.equals("oracle")
				? DatabaseAccess.DATETIME_PATTERN : DatabaseAccess.DB2_DATETIME_PATTERN);
	}

	/**
	 * A timestamp in the layout that DatabaseAccessImpl.getNextTimestamp parses: any fraction of a
	 * second stands before the AM/PM marker, where it cuts it out.
	 */
	private static String timestampText(Timestamp timestamp) {
		String text = new SimpleDateFormat(DatabaseAccess.DATETIME_PATTERN).format(timestamp);
		if (timestamp.getNanos() == 0) {
			return text;
		}
		int marker = text.length() - 3;
		String fraction = String.format("%09d", timestamp.getNanos()).replaceAll("0+$", "");
		return text.substring(0, marker) + "." + fraction + text.substring(marker);
	}

	private static String text(ResultSet result, int column) throws SQLException {
		String text;
		switch (result.getMetaData().getColumnType(column)) {
		case Types.DATE:
			Timestamp date = result.getTimestamp(column);
			text = date == null ? null : dateFormat().format(date);
			break;
		case Types.TIMESTAMP:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			Timestamp timestamp = result.getTimestamp(column);
			text = timestamp == null ? null : timestampText(timestamp);
			break;
		default:
			text = result.getString(column);
		}
		return text == null ? "" : text;
	}

	private static void bind(PreparedStatement statement, int index, String type, String value)
			throws SQLException, ParseException {
		if (type.startsWith("int")) {
			statement.setInt(index, Integer.parseInt(value.trim()));
		} else if (type.startsWith("double") || type.startsWith("bigdecimal")) {
			statement.setBigDecimal(index, new BigDecimal(value.trim()));
		} else if (type.startsWith("timestamp")) {
			statement.setTimestamp(index, new Timestamp(dateFormat().parse(value).getTime()));
		} else {
			statement.setString(index, value);
		}
	}

	/** Runs a statement and hands its result, if any, to the reader; keeps or clears the error. */
	private static void run(String sql, String[] params, long conn, ResultReader reader) {
		StringBuffer jdbcSql = new StringBuffer();
		StringBuilder variables = new StringBuilder();
		List<String> types = new ArrayList<String>();
		Matcher placeholder = PLACEHOLDER.matcher(sql);
		while (placeholder.find()) {
			String type = placeholder.group(1) == null ? "char" : placeholder.group(1).toLowerCase();
			types.add(type);
			if (types.size() <= params.length) {
				variables.append(variables.length() == 0 ? "" : ", ").append(placeholder.group()).append('=')
						.append(params[types.size() - 1]);
			}
			placeholder.appendReplacement(jdbcSql, "?");
		}
		placeholder.appendTail(jdbcSql);
		try (PreparedStatement statement = connection(conn).prepareStatement(jdbcSql.toString())) {
			for (int i = 0; i < types.size() && i < params.length; i++) {
				bind(statement, i + 1, types.get(i), params[i]);
			}
			if (statement.execute()) {
				try (ResultSet result = statement.getResultSet()) {
					reader.read(result);
				}
			}
			keepError(0, "", "", "", "");
		} catch (SQLException e) {
			keepError(e.getErrorCode() == 0 ? -1 : e.getErrorCode(), sql, e.getMessage(),
					e.getSQLState() == null ? "" : e.getSQLState(), variables.toString());
		} catch (ParseException | NumberFormatException e) {
			keepError(-1, sql, "Bad parameter value: " + e.getMessage(), "", variables.toString());
		}
	}

	private static void keepError(int code, String text, String message, String state, String variables) {
		sqlCode = code;
		sqlText = text;
		sqlMessage = message;
		sqlState = state;
		variableInfo = variables;
	}

	// The natives of com.jaltavia.jbre.common.DatabaseAccessImpl.

	/** Every value of every row, row by row; empty for a statement that is not a query or fails. */
	public static String[] executeQuery(String sql, String[] params, long conn) {
		List<String> values = new ArrayList<String>();
		run(sql, params, conn, result -> {
			ResultSetMetaData columns = result.getMetaData();
			while (result.next()) {
				for (int column = 1; column <= columns.getColumnCount(); column++) {
					values.add(text(result, column));
				}
			}
		});
		return values.toArray(new String[0]);
	}

	/** The text of the first column of the first row, "" when none. */
	public static String executeClobQuery(String sql, String[] params, long conn) {
		String[] clob = {""};
		run(sql, params, conn, result -> {
			if (result.next()) {
				clob[0] = text(result, 1);
			}
		});
		return clob[0];
	}

	/** The vendor code of the last error, -1 when it has none, 0 after a success. */
	public static int getSqlCodeNative() {
		return sqlCode;
	}

	public static String getSqlTextNative() {
		return sqlText;
	}

	/** The placeholders of the failed statement with their bound values. */
	public static String getVariableInfoNative() {
		return variableInfo;
	}

	public static String getSqlMessageNative() {
		return sqlMessage;
	}

	public static String getSqlStateNative() {
		return sqlState;
	}
}
