package org.vv.business;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class DataLoader {
    /**
     * Returns the whole text of org/vv/data/fileName on the class path, read as UTF-8; on an
     * IOException, whatever was read before it.
     */
    public String read(String fileName) {
        StringBuilder content = new StringBuilder();
        try (Reader reader = new InputStreamReader(this.getClass().getClassLoader()
                .getResourceAsStream("org/vv/data/" + fileName), "utf-8")) {
            char[] buffer = new char[1024];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                content.append(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }
}
