/*
 * Writes a string to a file as UTF-8, creating missing parent directories and replacing any
 * existing content.
 */
package ks.cos.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileTool {

	/**
	 * 新建文件（含上级目录）并写入内容
	 */
	public static void createNewFile(String path, String content) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			// Closed in finally, so a failed write still releases the file.
			out.close();
		}
	}
}
