package enginestub.example;

import com.jaltavia.jbre.GSException;
import com.jaltavia.jbre.JavaRule;
import com.jaltavia.jbre.common.BaseProcessorContext;
import com.jaltavia.jbre.common.JavaRuleHandler;
import com.jaltavia.jbre.common.LibraryLoader;
import com.jaltavia.jbre.common.Message;
import com.jaltavia.jbre.common.RuleFactory;

import enginestub.ContextStub;
import enginestub.DatabaseStub;
import enginestub.MessageStub;
import enginestub.TableObjectStub;
import enginestub.TransactionStub;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * STAND-IN for the engine, not the engine: does the engine's part and no more. It loads the
 * library, gets the rule from RuleFactory, initializes it, loads SQL scripts into the database,
 * then runs the one rule instance on each message through JavaRuleHandler.handleRule. Each
 * message's context comes from the properties file beside it with the same base name.
 * <p>
 * Usage: RunRule ruleClass [--param value]... [--sql script]... message.xml...
 */
public final class RunRule {

	private RunRule() {
	}

	/**
	 * @param args the rule's class name, its parameters, SQL scripts and message files
	 * @throws Exception when an input file cannot be read
	 */
	public static void main(String[] args) throws Exception {
		List<String> parameters = new ArrayList<String>();
		List<String> scripts = new ArrayList<String>();
		List<String> messages = new ArrayList<String>();
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("--param")) {
				parameters.add(args[++i]);
			} else if (args[i].equals("--sql")) {
				scripts.add(args[++i]);
			} else {
				messages.add(args[i]);
			}
		}

		LibraryLoader.initialize();
		JavaRule rule = RuleFactory.getRuleObject(args[0]);
		if (rule == null || !rule.initialize(parameters.toArray(new String[0]))) {
			System.out.println("The rule " + args[0] + " could not be created or initialized: initialize false");
			System.exit(1);
		}
		long connection = DatabaseStub.connect();
		for (String script : scripts) {
			try (Reader reader = new FileReader(script)) {
				DatabaseStub.runScript(connection, reader);
			}
		}

		GSException error = new GSException();
		for (String file : messages) {
			Properties input = new Properties();
			try (Reader reader = new FileReader(file.replaceFirst("\\.xml$", "") + ".properties")) {
				input.load(reader);
			}
			long message = MessageStub.open(new File(file));
			long context = ContextStub.create(input);
			long transaction = TransactionStub.create(input);
			long dboc = TableObjectStub.createContainer(input, connection);
			int result = JavaRuleHandler.getJavaRuleHandler().handleRule(args[0], rule,
					BaseProcessorContext.getBaseProcessorContext(), message, dboc, transaction, context, connection, error);

			System.out.println("== " + file);
			System.out.println("result " + result + ", GSException " + error.getErrorCode() + " \"" + error.getErrorMessage() + "\"");
			for (String notification : TransactionStub.notifications(transaction)) {
				System.out.println("notification " + notification);
			}
			for (String entry : ContextStub.auditTrail(context)) {
				System.out.println("audit trail " + entry);
			}
			System.out.println(new Message(message).getXMLString());
		}
	}
}
