package mapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reads and writes named files through HTTP POST requests to fixed server scripts. A read gathers
 * the whole reply into content, and readChar then returns it one character at a time.
 */
public final class WebDataClient {
  private String content = "";
  private int size = 1024;
  private int pos = 0;
  private char[] chars;
  private OutputStreamWriter writer;
  private InputStreamReader reader;
  private URL url;
  private HttpURLConnection conn;

  /**
   * Opens a Remote File for reading.
   *
   * @param file
   *            the file
   * @throws IOException
   *             Signals that an I/O exception has occurred.
   */
  final void openRemoteFile(final String file) throws IOException {
    try {
      url = new URL(
          "http://data.webstore.example/reader.php");
      conn = (HttpURLConnection) url.openConnection();
      // Both timeouts are 3 seconds. A read timeout is rethrown; any other I/O failure, such as an
      // error status, is printed and rethrown.
      conn.setReadTimeout(3000); // milliseconds
      conn.setConnectTimeout(3000); // milliseconds
      conn.setDoOutput(true);
      final OutputStreamWriter w;
      w = new OutputStreamWriter(conn.getOutputStream());
      w.write("filename=" + file);
      w.flush();
      w.close();
    } catch (MalformedURLException e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
    }
    try {
      reader = new InputStreamReader(conn.getInputStream(), "UTF8");
    } catch (SocketTimeoutException e1) {
      final StringBuilder sb = new StringBuilder();
      sb.append("Error reading <").append(file).append("> from Web: ").append(
          e1.toString());
      throw e1;
    } catch (IOException e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Read all.
   */
  final void readAll() {
    int nIndex;
    // The buffer is zeroed on every pass because the end of each chunk is found by the first NUL,
    // not by the count read returns.
    final char[] buffer = new char[size];
    do {
      for (nIndex = 0; nIndex < size; nIndex++) {
        buffer[nIndex] = (char) 0;
      }
      try {
        reader.read(buffer);
      } catch (IOException e) {
        System.err.println(e.getMessage());
        e.printStackTrace();
      }
      // A NUL in the data cuts that chunk short. At end of stream the buffer stays all zero,
      // nIndex is 0, and the loop stops.
      for (nIndex = 0; nIndex < buffer.length; nIndex++) {
        if (buffer[nIndex] == (char) 0) {
          break;
        }
      }
      if (nIndex > 0) {
        content += String.valueOf(buffer, 0, nIndex);
      }
    } while (nIndex > 0);
    try {
      readResponse(conn);
    } catch (IOException e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
    }
    // chars is set only here, so readChar needs readAll to have run first.
    chars = content.toCharArray();
  }

  /**
   * Open writer.
   *
   * @param file the file
   */
  final void openWriter(final String file) throws IOException {
    try {
      url = new URL(
          "http://data.webstore.example/writer.php");
      conn = (HttpURLConnection) url.openConnection();
      conn.setDoOutput(true);
      writer = new OutputStreamWriter(conn.getOutputStream());
      writer.write("filename=" + file);
      // The caller then appends data with writeEncoded and sends it with closeWriter.
      writer.write("&data=");
    } catch (IOException e) {
      throw e;
    }
  }

  /**
   * Write encoded.
   *
   * @param s the s
   */
  final void writeEncoded(final String s) {
    try {
      // Each piece is URL-encoded as UTF-8 so it fits in the form body after "&data=".
      final String encoded = URLEncoder.encode(s, "UTF8");
      writer.write(encoded);
    } catch (UnsupportedEncodingException e) {
      e.getMessage();
    } catch (IOException e) {
      e.getMessage();
    }
  }

  /**
   * Close writer.
   */
  final void closeWriter() {
    try {
      writer.flush();
      writer.close();
      // The POST only completes when the response is read. An I/O failure or an error status
      // ends the save with an error.
      readResponse(conn);
    } catch (IOException e) {
      throw new RuntimeException("WebDataClient.closeWriter: " + e.getMessage());
    }
  }

  private HttpResponse readResponse(final HttpURLConnection conn)
      throws IOException {
    conn.connect();
    final int code = conn.getResponseCode();
    final String msg = conn.getResponseMessage();
    final BufferedReader reader = new BufferedReader(new InputStreamReader(conn
        .getInputStream()));
    final StringBuffer body = new StringBuffer();
    String read;
    while ((read = reader.readLine()) != null) {
      body.append(read);
    }
    reader.close();
    return new HttpResponse(this, code, msg, body.toString());
  }

  /**
   * Reads the char.
   *
   * @return the character
   */
  final char readChar() {
    if (pos < content.length()) {
      return (chars[pos++]);
    }
    return ('\uffff');
  }

}
