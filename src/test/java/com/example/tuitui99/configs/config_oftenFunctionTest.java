/*
 * Checks that StringSwitchList splits rows on "|.|" and fields on "|,|", pairs each field with its
 * name from the comma-separated column list, and fills a missing trailing field with an empty
 * string, as the second row shows.
 */
package com.example.tuitui99.configs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class config_oftenFunctionTest {

	@Test
	public void StringSwitchListSplitsRowsAndColumnsAndPadsShortRows() {
		List<String[][]> rows = config_oftenFunction.StringSwitchList("fid,Zonename,Streetname",
				"1|,|朝阳|,|望京|.|2|,|海淀");
		assertEquals(2, rows.size());
		assertArrayEquals(new String[] { "Zonename", "朝阳" }, rows.get(0)[1]);
		assertArrayEquals(new String[] { "Streetname", "望京" }, rows.get(0)[2]);
		assertArrayEquals(new String[] { "Zonename", "海淀" }, rows.get(1)[1]);
		assertArrayEquals(new String[] { "Streetname", "" }, rows.get(1)[2]);
	}
}
