/*
 * Runs shell commands through a lazily created singleton and derives an app user name from the
 * cgroup file. runCommand starts "sh", pipes the command in, waits for the shell to exit, and
 * returns its standard output through readStream, or null on any failure. getProcessName runs cat
 * on /proc/self/cgroup through that same path and parses the uid out of the result.
 */
package com.oplus.omes.orp.envcheck.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class ShellExecutor {
    private ShellExecutor() {
    }

    public static final ShellExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final ShellExecutor INSTANCE = new ShellExecutor();
    }

    /**
     * 读取返回值，读到不足一个缓冲区的数据时结束
     */
    private static String readStream(BufferedInputStream inputStream) {
        if (inputStream == null) {
            return "";
        }

        byte[] buffer = new byte[512];
        StringBuilder outBuffer = new StringBuilder();
        int len = 0;
        try {
            // The loop ends on the first read shorter than the 512-byte buffer, or at end of
            // stream (-1). For example, 700 bytes arriving as 512 and then 188 take two passes.
            do {
                len = inputStream.read(buffer);
                if (len > 0) {
                    outBuffer.append(new String(buffer, 0, len));
                }
            } while (len >= 512);
        } catch (Exception e) {
            EnvLog.error(e.toString());
        }
        return outBuffer.toString();
    }

    public static String getProcessName() {
        try {
            String result = getInstance().runCommand("cat /proc/self/cgroup");
            if (result != null && result.length() != 0) {
                // The last "uid" and "/pid" bracket the number. For example,
                // "...uid_10123/pid_456" is sliced from four characters past "uid" up to "/pid",
                // giving "10123" and then "u0_a123".
                int indexUid = result.lastIndexOf("uid");
                int indexPid = result.lastIndexOf("/pid");
                if (indexUid < 0) {
                    return null;
                } else {
                    if (indexPid <= 0) {
                        // With no "/pid", the slice runs to the end of the output, and the newline
                        // removal strips the trailing line break.
                        indexPid = result.length();
                    }

                    String uid = result.substring(indexUid + 4, indexPid).replaceAll("\n", "");
                    if (isNumeric(uid)) {
                        return String.format("u0_a%d", Integer.valueOf(uid) - 10000);
                    }
                }
            }
        } catch (Exception e) {
            EnvLog.error(e.toString());
        }
        return null;
    }

    private static boolean isNumeric(String str) {
        if (str != null && str.length() != 0) {
            for (int i = 0; i < str.length(); ++i) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 执行命令
     */
    public String runCommand(String command) {
        Process process = null;
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            outputStream = new BufferedOutputStream(process.getOutputStream());
            inputStream = new BufferedInputStream(process.getInputStream());
            outputStream.write(command.getBytes());
            outputStream.write('\n');
            outputStream.flush();
            // Closing stdin sends EOF, so the shell exits after the one command and waitFor can
            // return.
            outputStream.close();
            process.waitFor();
            return readStream(inputStream);
        } catch (Exception e) {
            // failures are not logged; the streams are released below and null is returned
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                EnvLog.error(e.toString());
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                EnvLog.error(e.toString());
            }

            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }
}
