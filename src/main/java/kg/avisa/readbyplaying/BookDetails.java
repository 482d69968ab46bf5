package kg.avisa.readbyplaying;

/**
 * Describes one book: its file name suffix, its total page count and the pages to skip.
 */
public class BookDetails {
	private String namesuffix;
	private int[] pagesskip;
	private int pages;
	/**
	 * @return the namesuffix
	 */
	public String getNamesuffix() {
		return namesuffix;
	}
	/**
	 * @param namesuffix the namesuffix to set
	 */
	public void setNamesuffix(String namesuffix) {
		this.namesuffix = namesuffix;
	}
	/**
	 * @return the pagesskip
	 */
	public int[] getPagesskip() {
		return pagesskip;
	}
	/**
	 * @param pagesskip the pagesskip to set
	 */
	public void setPagesskip(int[] pagesskip) {
		this.pagesskip = pagesskip;
	}
	/**
	 * @return the realpages
	 */
	public int getRealpages() {
		return realpages;
	}
	/**
	 * @param realpages the realpages to set
	 */
	public void setRealpages(int realpages) {
		this.realpages = realpages;
	}
	/**
	 * @return the pages
	 */
	public int getPages() {
		return pages;
	}
	/**
	 * @param pages the pages to set
	 */
	public void setPages(int pages) {
		this.pages = pages;
	}
	private int realpages;
	/**
	 * pagesskip must not be null. realpages is pages minus skipped pages: 20 pages with skips {3,
	 * 7} gives 18. setPages and setPagesskip do not recompute it.
	 */
	BookDetails(String namesuffix,int pages,int[] pagesskip) {
		this.namesuffix=namesuffix;
		this.pagesskip=pagesskip;
		this.pages = pages;
		this.realpages=pages-pagesskip.length;
	}
}
