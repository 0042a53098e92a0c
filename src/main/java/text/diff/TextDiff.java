/*
 * Builds an edit script between two character arrays, treating characters in a given set
 * differently. diff walks both arrays together: two non-members are paired by position, and a
 * member on one side waits while the other side's non-member is consumed. When both sides reach
 * members, the two runs of consecutive members are aligned by spanEdits, which pairs equal-length
 * runs by position and otherwise fills an edit-distance table and backtracks through it. The codes
 * 0 and 2 always add up to the left length, and 0 and 1 to the right length.
 */
package text.diff;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class TextDiff {

    private static int min3(int first, int second, int third) {
        return Math.min(first, Math.min(second, third));
    }

    private static void addRepeated(List result, int count, int value) {
        for (int i = 0; i < count; i++) {
            result.add(Integer.valueOf(value));
        }
    }

    /**
     * Returns the first index at or after start whose character is not in members, or
     * values.length when all the rest are members.
     */
    private static int skipMembers(char[] values, int start, Set members) {
        int index = start;
        while (index < values.length) {
            if (!members.contains(Character.valueOf(values[index]))) {
                return index;
            }
            index++;
        }
        return values.length;
    }

    // Aligns a run of member characters on both sides by edit distance.
    private static void spanEdits(List result, char[] left, char[] right, int leftStart, int leftEnd, int rightStart, int rightEnd) {
        int leftCount = leftEnd - leftStart;
        int rightCount = rightEnd - rightStart;
        int longest = Math.max(leftCount, rightCount);
        // Runs of equal length are paired position by position without comparing characters, so ab
        // against xy gives 0, 0.
        if (leftCount == rightCount) {
            addRepeated(result, longest, 0);
            return;
        }
        // table[i][j] holds the edit distance between the first i characters of the left run and
        // the first j of the right run.
        int[][] table = new int[leftCount + 1][rightCount + 1];
        for (int row = 0; row <= leftCount; row++) {
            table[row][0] = row;
        }
        for (int col = 0; col <= rightCount; col++) {
            table[0][col] = col;
        }
        for (int i = 1; i <= leftCount; i++) {
            for (int j = 1; j <= rightCount; j++) {
                int currentLeft = leftStart + i - 1;
                int currentRight = rightStart + j - 1;
                boolean same = left[currentLeft] == right[currentRight];
                table[i][j] = min3(table[i - 1][j] + 1, table[i][j - 1] + 1, table[i - 1][j - 1] + (!same ? 1 : 0));
            }
        }
        List spanEdits = new ArrayList(longest * 2);
        int row = leftCount;
        int col = rightCount;
        // Backtracking from the bottom-right corner emits codes in reverse: for left run ab and
        // right run a, the walk emits 2 and then 0, and reversing gives 0, 2, keeping a and
        // consuming b.
        while (row > 0 || col > 0) {
            if (row == 0) {
                spanEdits.add(1);
                col--;
            } else if (col == 0) {
                spanEdits.add(2);
                row--;
            } else {
                int deleteCost = table[row][col - 1];
                int addCost = table[row - 1][col];
                int keepCost = table[row - 1][col - 1];
                // Code 1 is chosen only when its cell is strictly cheaper than both others;
                // otherwise 2 wins only if strictly cheaper than the diagonal, and ties go to 0.
                if (deleteCost >= addCost || deleteCost >= keepCost) {
                    if (addCost < keepCost) {
                        spanEdits.add(2);
                        row--;
                    } else {
                        spanEdits.add(0);
                        row--;
                        col--;
                    }
                } else {
                    spanEdits.add(1);
                    col--;
                }
            }
        }
        for (int i = spanEdits.size() - 1; i >= 0; i--) {
            result.add(spanEdits.get(i));
        }
    }

    // Edit codes: 0 keeps a pair, 1 consumes a right character, 2 consumes a left character.
    public static int[] diff(char[] left, char[] right, Set members) {
        List result = new ArrayList();
        int leftIndex = 0;
        int rightIndex = 0;
        while (true) {
            boolean leftDone = leftIndex == left.length;
            boolean rightDone = rightIndex == right.length;
            if (leftDone && rightDone) {
                break;
            }
            if (leftDone) {
                // Once one side is used up, each remaining character of the other side gets one
                // code.
                addRepeated(result, right.length - rightIndex, 1);
                break;
            } else if (rightDone) {
                addRepeated(result, left.length - leftIndex, 2);
                break;
            } else {
                // For left x1 and right 1 with digits as members: x against 1 emits 2, then the
                // one-digit runs pair as 0, giving [2, 0].
                boolean leftMember = members.contains(Character.valueOf(left[leftIndex]));
                boolean rightMember = members.contains(Character.valueOf(right[rightIndex]));
                if (leftMember && rightMember) {
                    int nextLeft = skipMembers(left, leftIndex + 1, members);
                    int nextRight = skipMembers(right, rightIndex + 1, members);
                    spanEdits(result, left, right, leftIndex, nextLeft, rightIndex, nextRight);
                    leftIndex = nextLeft;
                    rightIndex = nextRight;
                } else if (leftMember) {
                    result.add(1);
                    rightIndex++;
                } else if (rightMember) {
                    result.add(2);
                    leftIndex++;
                } else {
                    // Non-member characters are paired even when they differ.
                    result.add(0);
                    leftIndex++;
                    rightIndex++;
                }
            }
        }
        int[] edits = new int[result.size()];
        for (int i = 0; i < result.size(); i++) {
            edits[i] = ((Integer) result.get(i)).intValue();
        }
        return edits;
    }
}
