/*
 * Reads a text file one line at a time in a caller-chosen encoding. The file is opened lazily on
 * the first readLine call and the stream stays open between calls. readLine(String) splits each
 * line by a regex, and reOpen closes the current file and records a new path that the next read
 * opens. An open, encoding or read failure is logged, closes the streams and returns null, so
 * callers see it the same way as end of file.
 */
package mpi.client.common.file;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class TxtFileReader {

    private Logger log = null;

    private String filePath;

    private String encode;

    private InputStreamReader input;

    private FileInputStream fileStream;

    private BufferedReader br;

    public TxtFileReader(String fullPath, Logger log, String encode) {
        filePath = fullPath;
        // A null logger falls back to this class's own logger, which the two-argument constructor
        // always uses.
        this.log = log == null ? Logger.getLogger(TxtFileReader.class) : log;
        this.encode = encode;
    }

    public TxtFileReader(String fullPath, String encode) {
        filePath = fullPath;
        this.log = Logger.getLogger(TxtFileReader.class);
        this.encode = encode;
    }

    /**
     * 重新打开另一个文件
     */
    public void reOpen(String fullPath) {
        // close nulls br and fileStream, so the next readLine opens the file afresh; a null path
        // keeps the old one, which is then read again from its first line.
        close();
        if (fullPath != null) {
            this.filePath = fullPath;
        }
    }

    /**
     * 读取下一行
     */
    public String readLine() {
        if (filePath == null || filePath.length() < 1) {
            log.error("文件路径不存在！");
            return null;
        }
        // 初始化
        if (br == null || fileStream == null) {
            try {
                fileStream = new FileInputStream(filePath);
                this.input = new InputStreamReader(fileStream, encode);
                br = new BufferedReader(input);
            }
            catch (FileNotFoundException e) {
                log.error(e.getMessage(), e);
                close();
                return null;
            }
            catch (UnsupportedEncodingException e) {
                log.error(e.getMessage(), e);
                close();
                return null;
            }
        }
        // 读取下一行
        try {
            return br.readLine();
        }
        catch (IOException e) {
            log.error(e.getMessage(), e);
            close();
            return null;
        }
    }

    /**
     * 读取下一行并按 regex 拆分
     */
    public String[] readLine(String regex) {
        String line = readLine();
        if (line == null) {
            return null;
        }
        else {
            // The -1 limit keeps trailing empty fields: "a,b,," split on "," gives four elements,
            // not two.
            return line.split(regex, -1);
        }
    }

    /**
     * 关闭已打开的文件
     */
    public void close() {
        try {
            if (br != null) {
                br.close();
            }
        }
        catch (IOException e) {
            log.error(e.getMessage(), e);
        }
        try {
            if (fileStream != null) {
                fileStream.close();
            }
        }
        catch (IOException e) {
            log.error(e.getMessage(), e);
        }
        br = null;
        fileStream = null;
    }
}
