/*
 * Lazily created single shared object holding in-memory game data. It keeps a table of ten
 * BookDetails entries, two rows of four -1 values in act1data, and a 10x10 GameLevelStatus grid.
 * It also carries a music flag that the constructor sets to true.
 */
package kg.avisa.readbyplaying;

public class GlobalShared 
{
	static GlobalShared gshare=null;
	public BookDetails[] book_det = new BookDetails[] { new BookDetails("-min",10,new int[0]),
		new BookDetails("-min", 10, new int[0]), new BookDetails("-min", 11, new int[0]),
		new BookDetails("", 6, new int[0]), new BookDetails("-min", 33, new int[]{2,3}), new BookDetails("-min", 33, new int[]{2,3}),
		new BookDetails("", 33, new int[]{1,4}), new BookDetails("", 36, new int[]{2,4}), new BookDetails("", 36, new int[]{2,4}),
		new BookDetails("", 36, new int[]{2,4})
		};
	public int[][] act1data= new int[][]{ new int[]{-1,-1,-1,-1}, new int[]{-1,-1,-1,-1}};
	/**
	 * Only the array is allocated here; all 100 slots start as null.
	 */
	public GameLevelStatus[][] glstatus = new GameLevelStatus[10][10];

	public boolean allowmusic;
	
	public GlobalShared()
	{
		allowmusic=true;
	}
	public static GlobalShared getInstance()
	{
		// The first call creates the instance and later calls return that same object.
		if(gshare==null)
			gshare= new GlobalShared();
		return gshare;
	}
}
