/*
 * Writes a small comma-separated file to a temporary folder, runs CubeWriter's main on it with the
 * argument 1000, then reopens the NetCDF output to check its variables and extent attribute.
 */
package com.esri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.nc2.NetcdfFile;

public class CubeWriterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static double[] read(NetcdfFile netcdfFile, String name) throws IOException {
		// Reads the whole variable flattened in row-major order; the cast requires a double-typed
		// variable.
		return (double[]) netcdfFile.findVariable(name).read().copyTo1DJavaArray();
	}

	@Test
	public void writesCountsPerYearAndCell() throws Exception {
		File in = folder.newFile("in.csv");
		String out = new File(folder.getRoot(), "out.nc").getPath();
		FileWriter fileWriter = new FileWriter(in);
		// The cell at x 1500, y 2500 has no record in 2012. A field after the count is ignored.
		fileWriter.write("2012,500,1500,3\n2012,1500,1500,4,extra\n2012,500,2500,5\n2013,1500,2500,7\n2013,500,1500,1\n");
		fileWriter.close();
		CubeWriter.main(new String[] { in.getPath(), out, "1000" });
		NetcdfFile netcdfFile = NetcdfFile.open(out);
		try {
			// (time, row, column), row 0 holding the largest y
			assertArrayEquals(new double[] { 5, 0, 3, 4, 0, 7, 1, 0 }, read(netcdfFile, "COUNT"), 0);
			assertArrayEquals(new double[] { 2500, 1500 }, read(netcdfFile, "y"), 0);
			assertArrayEquals(new double[] { 500, 1500 }, read(netcdfFile, "x"), 0);
			// Each latitude is its row's y divided by the same constant, in row order.
			assertArrayEquals(new double[] { 2500 / 111319.49079327358, 1500 / 111319.49079327358 }, read(netcdfFile, "lat"), 1e-12);
			// 2012 is a leap year.
			assertArrayEquals(new double[] { 0, 31622400 }, read(netcdfFile, "time"), 0);
			assertEquals("seconds since 2012-01-01 00:00:00", netcdfFile.findVariable("time").findAttribute("units").getStringValue());
			assertArrayEquals(new double[] { 0, 1000, 2000, 3000 },
					(double[]) netcdfFile.findGlobalAttribute("extent").getValues().copyTo1DJavaArray(), 0);
		} finally {
			// Closing in finally releases the file even when an assertion fails.
			netcdfFile.close();
		}
	}
}
