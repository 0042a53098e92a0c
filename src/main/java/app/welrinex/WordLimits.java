/*
 * Holds one retry limit, which defaults to three.
 */
package app.welrinex;

public class WordLimits
{
	public int retryLimit = 3;
}
