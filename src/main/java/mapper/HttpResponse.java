package mapper;

/**
 * Holds the status code, status message and body of one reply.
 */
final class HttpResponse {
  private int code;
  private String message;
  private String body;

  /**
   * Instantiates a new http response.
   *
   * @param client the client
   * @param code   the code
   * @param msg    the msg
   * @param body   the body
   */
  HttpResponse(final WebDataClient client, final int code, final String msg,
      final String body) {
    this.code = code;
    this.message = msg;
    this.body = body;
  }

  /**
   * toString.
   *
   * @return String.
   */
  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    // Example: 200, "OK" and body "x" give "200 OK", a blank line, then "x".
    sb.append(code).append(" ").append(message).append("\n\n").append(body);
    return (sb.toString());
  }
}
