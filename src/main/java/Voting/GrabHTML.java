/*
 * Fetches text from URLs over a plain URLConnection and either copies it line by line or probes
 * whether it exists. The three getPage overloads differ only in where the lines go: a new file, a
 * returned string, or a writer the caller owns. appendPage copies like getPage but rewrites XML
 * declaration lines so several fetched documents can be joined in one stream. exists makes the
 * request without reading the body, so callers test a URL before fetching it.
 */
package Voting;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class GrabHTML {

	/**
	 * Creates or overwrites outputfile and closes both streams on exit; every line is rewritten
	 * with "\n" whatever terminator the server sent.
	 */
	public static void getPage(String urlstring, String outputfile) throws Exception
	{
		URL url = new URL(urlstring);
		URLConnection connection = url.openConnection();

		try (BufferedReader in = new BufferedReader(
		                        new InputStreamReader(
		                            connection.getInputStream()));
		     BufferedWriter out = new BufferedWriter(new FileWriter(new File(outputfile)))) {
			String strLine = "";
			while ((strLine = in.readLine()) != null)
				out.write(strLine + "\n");
		}
	}
	
	/**
	 * Lines are joined with no separator, so the result is one long string in which markup split
	 * across lines runs together; Get5StarRatings searches this string by index.
	 */
	public static String getPage(String urlstring) throws Exception
	{
		URL url = new URL(urlstring);
	    URLConnection connection = url.openConnection();

	    String lines="";
	    BufferedReader in = new BufferedReader(
	                            new InputStreamReader(
	                                connection.getInputStream()));

		String strLine = "";
		while ((strLine = in.readLine()) != null)
			lines = lines+strLine;
		in.close();
		return lines;
	}
	
	/**
	 * The caller owns out: it is neither flushed nor closed here, only the input stream is.
	 */
	public static void getPage(String urlstring, BufferedWriter out) throws Exception
	{
		URL url = new URL(urlstring);
	    URLConnection connection = url.openConnection();

	    BufferedReader in = new BufferedReader(
	                            new InputStreamReader(
	                                connection.getInputStream()));

		String strLine = "";
		while ((strLine = in.readLine()) != null)
				out.write(strLine + "\n");
		in.close();
	}
	
	public static void appendPage(String urlstring, BufferedWriter out) throws Exception
	{
		URL url = new URL(urlstring);
	    URLConnection connection = url.openConnection();

	    BufferedReader in = new BufferedReader(
	                            new InputStreamReader(
	                                connection.getInputStream()));

		String strLine = "";
		while ((strLine = in.readLine()) != null)
		{
			// Drop the XML declaration of each page so the pages can be joined into one document.
			if(strLine.contains("<?xml"))
			{
				// A declaration line that also holds the roll_call_vote tag becomes a bare opening
				// tag, keeping that element's start; any other declaration line becomes an empty
				// line.
				if(strLine.contains("roll_call_vote"))
					strLine = "<roll_call_vote>";
				else
					strLine = "";
			}
			out.write(strLine + "\n");
		}
		in.close();
	}
	
	/**
	 * Opening the input stream makes the request; only FileNotFoundException, the usual result of
	 * HTTP 404, counts as absent, so other errors propagate. The stream is closed unread.
	 */
	public static boolean exists(String urlstring) throws Exception
	{

		URL url = new URL(urlstring);
	    URLConnection connection = url.openConnection();
	    
	    try {
	      connection.getInputStream().close();
	      return true;
	    } catch ( FileNotFoundException e ) {
	      return false;
	    } 


	}
}
