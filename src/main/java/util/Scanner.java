package util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/* --- class Scanner --- */
// Tokenizer for garnevio files. Token types: 256 the end of the
// input, 257 a number, 258 an identifier, any other character its
// own code. Line ends are skipped unless nlToken(true) was called.

public class Scanner
{
	public  int     ttype;        // type of the current token
	public  String  value;        // text of the current token

	// internal state
	private Reader  in;           // input to read from
	private int     chr = ' ';    // next character (-1 at the end)
	private int     line = 1;     // line of the next character
	private int     tline = 1;    // line of the current token
	private boolean nl;           // whether line ends are tokens
	private boolean back;         // whether to give the token again

	/* --- construction --- */

	public Scanner (String str)
	  { in = new StringReader(str); }

	public Scanner (InputStream str)
	  { in = new BufferedReader(new InputStreamReader(str, StandardCharsets.UTF_8)); }

	/* --- tokens --- */

	// Read the next token and return its type.

	public int nextToken () throws IOException
	{
	  if (back) { back = false; return ttype; }
	  while (chr == ' ' || chr == '\t' || chr == '\r' || chr == '\f' ||
	         chr == '\n' && !nl) {
	    if (chr == '\n') line++;
	    chr = in.read();
	  }
	  tline = line;
	  if (chr < 0) {
	    // A last row without its line end still ends with one.
	    if (nl && ttype != '\n' && ttype != 256) {
	      value = "\\n"; return ttype = '\n';
	    }
	    value = "end of input"; return ttype = 256;
	  }
	  StringBuilder b = new StringBuilder();
	  if (Character.isLetter(chr) || chr == '_') {
	    do {
	      b.append((char)chr); chr = in.read();
	    } while (chr >= 0 && (Character.isLetterOrDigit(chr) || chr == '_'));
	    value = b.toString(); return ttype = 258;
	  }
	  int c = chr;
	  if (c == '-' || c == '+' || c == '.') {
	    b.append((char)c); chr = in.read();
	    // A sign or point followed by no digit is a character of its own.
	    if (!Character.isDigit(chr) && (c == '.' || chr != '.')) {
	      value = b.toString(); return ttype = c;
	    }
	  }
	  else if (!Character.isDigit(c)) {
	    chr = in.read();
	    if (c == '\n') { line++; value = "\\n"; }
	    else value = String.valueOf((char)c);
	    return ttype = c;
	  }
	  // digits, decimal point and exponent, as Double.toString writes them
	  while (Character.isDigit(chr) || chr == '.') {
	    b.append((char)chr); chr = in.read();
	  }
	  if (chr == 'e' || chr == 'E') {
	    b.append((char)chr); chr = in.read();
	    if (chr == '-' || chr == '+') { b.append((char)chr); chr = in.read(); }
	    while (Character.isDigit(chr)) { b.append((char)chr); chr = in.read(); }
	  }
	  value = b.toString(); return ttype = 257;
	}

	// Give the current token again on the next call of nextToken.

	public void pushBack ()
	  { back = true; }

	// Choose whether line ends are returned as tokens.

	public void nlToken (boolean on)
	  { nl = on; }

	/* --- expected tokens --- */

	public void getNumber () throws IOException
	{
	  if (nextToken() != 257)
	    throw new IOException("number expected instead of \""+value+"\""+lno());
	}

	public void getChar (char c) throws IOException
	{
	  if (nextToken() != c)
	    throw new IOException("'"+(c == '\n' ? "\\n" : String.valueOf(c))+
				  "' expected instead of \""+value+"\""+lno());
	}

	public void getID (String id) throws IOException
	{
	  if (nextToken() != 258 || !value.equals(id))
	    throw new IOException("\""+id+"\" expected instead of \""+value+"\""+lno());
	}

	// Returns the line of the current token for an error message.

	public String lno ()
	  { return " in line "+tline; }

} // class Scanner
