/*
 * Detects whether su gives a root shell, then runs commands through the su binary that passed the
 * check. isRootAvailable must run first: it is the only place that sets suPath and rootAvailable,
 * and both stay null until then. runCommand and setPermissions hand their commands to
 * CommandRunner, which runs on a new thread when a listener is given and on the calling thread
 * otherwise.
 */
package com.torrolix.and.quickflasher.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RootShell {
    private static final String TAG = RootShell.class.getSimpleName();
    private static final String[] shellCandidates = {"su"};
    private static final String[] checkCommands = {"id"};

    /**
     * matches() must cover the whole trimmed id output. For uid=0(root) gid=0(root), group 1 is 0
     * and means root. For uid=2000(shell), group 1 is 2000 and means not root.
     */
    private static final Pattern checkUidPattern = Pattern.compile("^uid=(\\d+).*?");
    public static Boolean rootAvailable;

    private static String suPath;


    public static CommandRunner runCommand(String command, ExecListener listener) {

        return startCommand(command, suPath, listener);
    }

    /**
     * With a listener, the runner starts on its own thread and is returned at once, before its
     * result exists. Without one, it runs to completion here, so isSucceeded can be read
     * immediately.
     */
    private static CommandRunner startCommand(String command, String suPath, ExecListener listener) {
        CommandRunner runner = new CommandRunner(command, suPath, listener);
        if (listener != null) {
            Thread executeThread = new Thread(runner);
            executeThread.start();
        } else {
            runner.run();
        }

        return runner;
    }

    /**
     * Starts the binary, writes procArg and then exit to its stdin, and counts exit code 0 as
     * success. Stdout is read only after the process ends, and its lines are joined without
     * separators.
     */
    private static boolean execAndCollect(String command, String procArg, StringBuilder result) {
        boolean success = false;
        try {
            Process p = Runtime.getRuntime().exec(command);

            DataOutputStream out = new DataOutputStream(p.getOutputStream());

            out.writeBytes(procArg + "\n");
            out.writeBytes("exit\n");
            out.flush();
            out.close();

            success = p.waitFor() == 0;

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception ex) {
            Log.w(TAG, "execute failed " + ex);
        }

        return success;
    }

    public static boolean isRootAvailable() {
        boolean rootFound = false;

        for (String binary : shellCandidates) {
            if (checkCommands.length > 0) {
                String command = checkCommands[0];
                // procArg is used only in the log line. The actual check sends the command to su
                // over stdin.
                String procArg = binary + " -c " + command;

                StringBuilder res = new StringBuilder();

                boolean success = execAndCollect(binary, command, res);

                Log.d(TAG, "isRootAvailable  [" + procArg + " -> " + success + " [" + res + "]");

                // The first candidate whose process exits with 0 decides the result, even when its
                // output is empty. Candidates that fail are passed over.
                if (success) {
                    if (res.length() > 0) {
                        Matcher matcher = checkUidPattern.matcher(res.toString().trim());
                        rootFound = matcher.matches() && "0".equals(matcher.group(1));

                        if (rootFound) {
                            suPath = binary;
                            rootAvailable = true;
                        } else {
                            rootAvailable = false;
                        }

                        return rootAvailable;
                    } else {
                        return rootAvailable = false;
                    }
                }
            }
        }

        // Reached only when no candidate exited with 0 or the list of check commands is empty.
        rootAvailable = false;

        return rootFound;
    }

    public static boolean setPermissions(String dir, String file) {
        // dir is single-quoted with each embedded quote rewritten as '\'' so /a'b becomes
        // '/a'\''b'. file is appended unquoted. The command runs synchronously because no listener
        // is passed.
        boolean permissionsOK = startCommand("chmod 700 '" + dir.replace("'", "'\\''") + "'/" + file, suPath, null).isSucceeded();

        if (!permissionsOK) {
            Log.w(TAG, "setPermissions failed " + dir);
        }


        return permissionsOK;
    }
}
