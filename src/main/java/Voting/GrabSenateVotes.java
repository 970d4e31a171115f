/*
 * Gathers a congress's Senate roll call vote XML into one file. The constructor reads the congress
 * number and output path from the arguments, and getVotes then wraps every vote in a single root
 * element. For sessions 1 and 2 it builds each vote's URL, checks it with GrabHTML.exists and
 * appends it with GrabHTML.appendPage, raising the vote number until the first one that is not
 * found.
 */
package Voting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/*
 * GrabSenateVotes.java
 * 
 * 	Writes the roll call vote XML files from the Senate website into one XML file.
 * 	For Sessions 1 and 2, it increments the vote number until there's no web page with that number.
 */
public class GrabSenateVotes {
	/**
	 * Both are set by the constructor; congressnum goes into each URL and into the root element
	 * name.
	 */
	public int congressnum;
	public String outputfile;
	
	public static void main(String[] args) throws Exception
	{
		GrabSenateVotes gsv = new GrabSenateVotes(args);
		gsv.getVotes();
	}
	
	public GrabSenateVotes(String[] args)
	{
		// A missing or non-numeric argument prints the usage and stack trace, then exits with
		// status 0.
		try {
			congressnum=Integer.parseInt(args[0]);
			outputfile=args[1];
		}
		catch(Exception e){ printUsage(); 
			System.out.flush();
				e.printStackTrace(); System.exit(0);
		}
		System.out.println("Pulling votes from congress #"+congressnum+" and writing to XML file "+outputfile);
		System.out.println("This may take a few minutes...");
	}

	public void printUsage() {
		System.out.println("GrabSenateVotes.jar: fills a directory with XML files from the Senate website.");
		System.out.println("For Sessions 1 and 2, it increments the vote number until there's no web page with that number.");
		System.out.println("\nUsage: java -jar GrabSenateVotes.jar <congress_number> <output_file>");
		System.out.println("Arguments:");
		System.out.println("\t<congress_number> the number in congress.");
		System.out.println("\t<output_file> the name of the output file (should have a '.xml' extension).");
		System.out.println("An example run to get the 109th Congress votes:");
		System.out.println("java -jar GrabSenateVotes.jar 109 Congress109.xml");
		System.out.println();
	}

	public String getURLString(int sessionnum, int votenum)
	{
		// Vote numbers are zero-padded to five digits.
		String votenumstr = votenum+"";
		// For example, vote 7 becomes "00007"; numbers of five or more digits are left as they
		// are.
		while(votenumstr.length()<5)
			votenumstr="0"+votenumstr;
		// For congress 109, session 2, vote 7 this gives .../vote1092/vote_109_2_00007.xml.
		String url="http://www.senate.gov/legislative/LIS/roll_call_votes/vote"+congressnum+sessionnum+"/"+
						"vote_"+congressnum+"_"+sessionnum+"_"+votenumstr+".xml";
		return url;
	}
	
	public void getVotes() throws Exception
	{
		try (BufferedWriter out =  new BufferedWriter(new FileWriter(new File(outputfile)))) {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			// With congressnum 109 the root is fullcongress109, and each appended vote document
			// becomes a child of it.
			out.write("<fullcongress"+congressnum+">\n");
			for(int sessionnum=1; sessionnum<=2; sessionnum++)
			{
				System.out.println("Session "+sessionnum);
				int votenum=1;
				String urlstring=getURLString(sessionnum,votenum);
			
				// Each vote is requested twice, once to probe and once to copy; a single missing
				// number ends the session.
				while(GrabHTML.exists(urlstring))
				{
					if(votenum==1 || (votenum%50)==0) System.out.println("  pulling vote #"+votenum+"...");
					GrabHTML.appendPage(urlstring,out);
					votenum++;
					urlstring=getURLString(sessionnum,votenum);
				}
				// The loop stops on the first missing number, so one is subtracted: if votes 1 to
				// 3 exist it stops at 4 and reports 3.
				votenum--;
				System.out.println(" There were "+votenum+" votes.");
			}
			out.write("</fullcongress"+congressnum+">\n");
		}
	}
}
