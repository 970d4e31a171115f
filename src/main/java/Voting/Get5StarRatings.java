package Voting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

public class Get5StarRatings {
	
	/**
	 * An input file of the details for the cars to look up.
	 * The file is of the form <URL,carId,make,model,year>;
	 */
	public static String file;

	/**
	 * The name of the output file.
	 */
	public static String	outfile;				

	/**
	 * The pattern marking each vehicle's entry on the results page.
	 */
	public static String	initpattern	= "Vehicle-Detail";	

	/**
	 * Pieces of the search URL; the make, model and year from the input file
	 * go between them.
	 */
	public static String	part1		= "http://www.safercar.gov/Vehicle+Shoppers/5-Star+Safety+Ratings/1990-2010+Vehicles/Search-Results?searchtype=model&make="; 
	public static String	part2		= "&model="; 
	public static String	part3		= "&year="; 
	
	public static void main(String[] args) throws Exception 
	{
		try 
		{
			// A missing argument throws here and the usage text is printed instead.
			file = args[0];
			outfile = args[1];
		}
		catch (Exception E)
		{
			printUsage();
			System.out.println();
			System.exit(0);
		}
		System.out.println("Reading from "+file+" and writing to "+outfile);

		// Scanning from file of csv - make/model with Safercar output features.
		try (Scanner scan = new Scanner(new File(file));
		     // args[1] is the same value as outfile.
		     BufferedWriter writer = new BufferedWriter(new FileWriter(new File(args[1])))) {

			// First line is header.
			scan.nextLine();
		
			writer.write("Make,Model,Year,Front Driver,Front Passenger, Side Driver, Side Passenger, 4x2 Rollover, 4x4 Rollover\n");
			// Get the URL of each car.
			while (scan.hasNextLine()) {
				// Lines with fewer than five comma-separated fields throw
				// ArrayIndexOutOfBoundsException; a comma inside a field shifts the columns.
				String str = scan.nextLine();
				// Each line is a comma-separated list: URL,carId,make,model,year.
				String[] row = str.split(",");

				// Build URL.
				String url = part1+row[2].toUpperCase().replace(' ','+')+part2+
						row[3].toUpperCase().replace(' ','+')+part3+row[4];

			
				// Only pull pages that exist.
				if(GrabHTML.exists(url))
				{
					System.out.println(row[2]+" "+row[3]+" "+row[4]+" exists - pulling website " + url);
					String page = GrabHTML.getPage(url);
					// The website has multiple information on each page.
				
					int ind = 0;
					// The loop stops when the pattern is absent or sits at index 0; each pass moves
					// ind past the current match, so the same entry is never read twice.
					while(page.indexOf(initpattern,ind)>0)
					{
						// Find the next Vehicle-Detail instance.
						ind = page.indexOf(initpattern, ind);
					
						//Parse through the <td> with the number, like '>4<'
						int startind = page.indexOf("\">", ind)+2;
						// Reads the text between the next '">' and the following '<', but only its end
						// position is used, as the start for the alt= searches.
						int endind = page.indexOf("<", startind);
					
						// Print row + row of variables:
						// Make,Model,Year,Front Driver,Front Passenger, Side Driver, Side Passenger, 4x2 Rollover, 4x4 Rollover
						writer.write(row[2]+","+row[3]+","+row[4]);
						// Continue searching after this entry.
						ind = endind;
						// Six ratings per entry, matching the six rating columns of the header written
						// before the loop.
						for(int i = 1; i<=6; i++)
						{
							// An alt index is before the picture of the stars.
							int altind = page.indexOf("alt=",endind);
							// Takes the single character five past "alt=", i.e. the first character
							// inside a quoted alt value; a blank there means the entry has no rating.
							char r = page.charAt(altind+5);
							// If it's a space, write -1 (no rating).
							if(r==' ')
								writer.write(",-1");
							else
								writer.write(","+r);
							// Skips past this alt= so the next search finds the following star image.
							endind = altind+10;
						}// end for i in 6
						writer.write("\n");
						// Flushing after every row keeps finished rows on disk if a later page throws.
						writer.flush();
					}// end while page

				} // end if page exists
				else
					System.out.println(row[2]+" "+row[3]+" "+row[4]+" does not exist");

			}// end while scan line
		
		}

	}
	
	public static void printUsage() 
	{
		System.out.println("Get5StarRatings.jar: takes a CSV file of " +
				"\n\t<URL,carId,make,model,year>" +
				"\nand outputs a file of " +
				"\n\t<make,model,year,Front Driver,Front Passenger, Side Driver, Side Passenger, 4x2 Rollover, 4x4 Rollover>");
		System.out.println("\nUsage: java -jar Get5StarRatings.jar <input.csv> <output.csv>");
		System.out.println("Arguments:");
		System.out.println("\t<input.csv> input CSV file in above format.");
		System.out.println("\t<output.csv> the name of the output file.");
		System.out.println("An example run:");
		System.out.println("java -jar Get5StarRatings.jar SafetyURLs.csv SafetyOutput.csv");
		System.out.println();
	}

}
