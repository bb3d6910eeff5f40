/*
 * Reads the enter-machine data in this order: a 4-byte money value, a 2-byte max bet, then a
 * string of '|'-separated combination names and coefficients.
 */
package com.talbevan.casinosdk.net.poker;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.entity.poker.Combination;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PokerEnterDataReader {

	public PokerEnterData read(Connection connection) throws IOException {
		PokerEnterData pokerEnterData = new PokerEnterData();
		pokerEnterData.setMoney(connection.readInt4());
		pokerEnterData.setMaxBet(connection.readInt2());
		pokerEnterData.setCombinations(readCombinations(connection));
		return pokerEnterData;
	}
	
	public Combination[] readCombinations(Connection connection) throws IOException {
		String s = connection.readString();
		
		return parseCombinations(s);
	}
	
	public Combination[] parseCombinations(String in) {
		int la = 0;
		char[] data = in.toCharArray();
		int ca = 0;
		List<String> v = new ArrayList<String>();
		for (; ca < data.length; ca++) {
			if (data[ca] == '|') {
				v.add(new String(data, la, ca - la));
				la = ca + 1;
			}
		}
		// Text after the last '|' is added only when non-empty, so a trailing separator adds no
		// piece.
		if (ca > la) {
			v.add(new String(data, la, ca - la));
		}
		// Pieces pair as name then coefficient: "Pair|1|Flush|6" gives two entries. An odd last
		// piece is dropped by the integer division, and a non-numeric coefficient makes parseInt
		// throw.
		Combination[] combinations = new Combination[v.size() / 2];
		for (int i = 0; i < v.size() / 2; i++) {
			Combination combination = new Combination();
			combinations[i] = combination;
			combination.setName(v.get(i * 2));
			combination.setCoef(Integer.parseInt(v.get(i * 2 + 1)));
		}
		return combinations;
	}

}
