package jp.jalrefen.chase.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/*
 * ExternalProgramExecuter : runs external programs, copies and moves files.
 * A command line is split at blanks outside double quotes; the quotes are
 * dropped.
 */
public class ExternalProgramExecuter {

	private static Logger logger = Logger.getLogger(ExternalProgramExecuter.class.getName());

	/** runs the command and waits for it; its output goes to the log */
	public static void execute(String cmd) throws Exception {
		Process p = start(cmd);
		Thread err = drain(p.getErrorStream());
		drain(p.getInputStream()).join();
		err.join();
		p.waitFor();
	}

	/**
	 * starts the command; [0] reads its output, the error output goes to the
	 * log (no caller reads more than [0])
	 */
	public static BufferedReader[] executeGetBR(String cmd) throws Exception {
		Process p = start(cmd);
		drain(p.getErrorStream());
		return new BufferedReader[] { new BufferedReader(new InputStreamReader(p.getInputStream())) };
	}

	public static void copy(String from, String to) throws Exception {
		Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static boolean move(String from, String to) throws Exception {
		try {
			Files.move(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			logger.error("failed to move " + from + " to " + to);
			return false;
		}
	}

	private static Process start(String cmd) throws IOException {
		logger.info("executing: " + cmd);
		return new ProcessBuilder(split(cmd)).start();
	}

	/** the words of a command line; double quotes group blanks and are dropped */
	static List<String> split(String cmd) {
		List<String> args = new ArrayList<String>();
		StringBuilder word = new StringBuilder();
		boolean quoted = false, inWord = false;
		for (char c : cmd.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				inWord = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (inWord) {
					args.add(word.toString());
				}
				word.setLength(0);
				inWord = false;
			} else {
				word.append(c);
				inWord = true;
			}
		}
		if (inWord) {
			args.add(word.toString());
		}
		return args;
	}

	private static Thread drain(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				try {
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String line;
					while ((line = br.readLine()) != null) {
						logger.info(line);
					}
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		};
		t.start();
		return t;
	}
}
