/*
 * Builds a NetCDF-3 space-time cube from a comma-separated text file of year, x, y and count
 * records. create reads the input twice. The first pass collects the sorted distinct years, x
 * values and y values and their padded extent. The second turns each record into a time, row and
 * column index key in a sparse map. setTimes then derives time coordinates and time-range
 * attributes from the years, after which every dimension, variable and attribute is declared, the
 * file leaves define mode, and each variable's data is written. The grid has one column per
 * distinct x value and one row per distinct y value, so the cell size only pads the extent and
 * fills attributes.
 */
package com.esri;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import ucar.ma2.Array;
import ucar.ma2.ArrayDouble;
import ucar.ma2.ArrayInt;
import ucar.ma2.DataType;
import ucar.ma2.Index;
import ucar.ma2.InvalidRangeException;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFileWriter;
import ucar.nc2.Variable;

/**
 * Write ASCII year,lon,lat,count records to a NetCDF3 space-time cube
 * with one time step per distinct year.
 */
public class CubeWriter {

	/**
	 * Equals the WGS 1984 equatorial circumference divided by 360: 2 × π × 6378137 / 360 ≈
	 * 111319.49 meters. Dividing a meter coordinate by it gives degrees.
	 */
	private static final double metersPerDegree = 111319.49079327358;
	
	private String description = "Space-Time Pattern Mining Cube";
	private String history = "Created by Esri";
	private String source = "Space Time Pattern Mining Tools;1.1";
	private double cellSize = 1.0;
	private String cellUnit = "METER";
	private double timeSize = 1.0;
	private String timeUnit = "Year";
	private String timeStepLabel = "1 Year";
	private String alignment = "Start";
	/**
	 * These four time strings are overwritten by setTimes from the first and last input years
	 * before any attribute is written.
	 */
	private String startTime = "2000-01-01 00:00:00";
	private String endStartTime = "2000-01-01 00:00:00";
	private String endTime = "2000-01-01 00:00:00";
	private String endEndTime = "2000-01-01 00:00:00";
	private String xyLength = "";
	private int projectionAuthorityCode = 54001; // WGS 1984 Plate Carree
	private String referenceTime = "";
	private String gridMappingName = "plate_carree";
	private String esriPEString = "PROJCS['World_Plate_Carree',GEOGCS['GCS_WGS_1984',DATUM['D_WGS_1984',SPHEROID['WGS_1984',6378137.0,298.257223563]],PRIMEM['Greenwich',0.0],UNIT['Degree',0.0174532925199433]],PROJECTION['Plate_Carree'],PARAMETER['False_Easting',0.0],PARAMETER['False_Northing',0.0],PARAMETER['Central_Meridian',0.0],UNIT['Meter',1.0]];-20037700 -10018900 224756315.713405;-100000 10000;-100000 10000;0.001;0.001;0.001;IsHighPrecision";

	// Min and max of the input points, padded by half a cell:
	// xmin,ymin,xmax,ymax
	private double[] extent = new double[4];

	/**
	 * Stored as the _ChunkSize attribute of the time variable.
	 */
	private Integer timeChunkSize = 1;
	/**
	 * Replaced in setTimes with a unit anchored at the start of the earliest input year.
	 */
	private String timeUnits = "seconds since 2000-01-01 00:00:00";
	/**
	 * Parallel to yearArr: secArr[i] is the number of seconds from the start of yearArr[0] to the
	 * start of yearArr[i].
	 */
	private Double[] secArr;
	/**
	 * lonArr, latArr and yearArr come from TreeSets, so they are ascending and have no duplicates.
	 * The binary searches in the find methods depend on that order, and the array lengths set the
	 * dimension sizes.
	 */
	private Double[] lonArr;
	private Double[] latArr;
	private Integer[] yearArr;
	// Sparse data cube
	private Map<CubeLoc, Integer> map = new HashMap<CubeLoc, Integer>();

	/**
	 * Assigned in create and used by every add and write method, so those methods may only run
	 * inside create.
	 */
	private NetcdfFileWriter writer;
	
	public void create(String inputPath, String outputPath, double cellSize) throws IOException, InvalidRangeException {

		// For example, a cell size of 1000 gives "1000.0 meters".
		this.cellSize = cellSize;
		this.xyLength = cellSize + " meters";
		
		// Pass 1: read input and create distinct timestamps and locations.
		// Also calculate the extent of all points.
		readPass1(inputPath);
		
		// Pass 2: read input and create a count at every intersection of
		// timestamp and location.
		readPass2(inputPath);

		// Needs yearArr from readPass1. It must run before addVarTime and addGroupAttribute, which
		// read the timeUnits, history and start/end strings it sets.
		setTimes();
		
		// Build the netcdf3 file.
		writer = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, outputPath);

		// Coordinate dimensions. These set the number and size
		// dimensions of all other dimensions.
		Dimension dimTime = writer.addDimension(null, "time", secArr.length);
		// x and lon share the length of lonArr, and y and lat share the length of latArr, so each
		// coordinate pair indexes the same grid columns or rows.
		Dimension dimLon = writer.addDimension(null, "lon", lonArr.length);
		Dimension dimLat = writer.addDimension(null, "lat", latArr.length);
		Dimension dimX = writer.addDimension(null, "x", lonArr.length);
		Dimension dimY = writer.addDimension(null, "y", latArr.length);

		Variable varTime = addVarTime(dimTime);
		Variable varX = addVarX(dimX);
		Variable varY = addVarY(dimY);
		Variable varLat = addVarLat(dimLat);
		Variable varLon = addVarLon(dimLon);
		Variable varProjection = addVarProjection();
		// These three variables are time × y × x and are later written one time slice at a time.
		Variable varTimeStepID = addVarDim(dimTime, dimY, dimX, "time_step_ID", "time_step_ID", DataType.INT);
		Variable varLocationID = addVarDim(dimTime, dimY, dimX, "location_ID", "location_ID", DataType.INT);
		Variable varCount = addVarDim(dimTime, dimY, dimX, "COUNT", "COUNT", DataType.DOUBLE);
		Variable varProcessingBinaryMask = addVarProcessingBinaryMask(dimY, dimX);
		// The trend variables span only y and x, one value per cell for the whole time range.
		Variable varZscore = addTrendDim(dimY, dimX, "COUNT_TREND_ZSCORE", "COUNT_TREND_ZSCORE", DataType.DOUBLE);
		Variable varPvalue = addTrendDim(dimY, dimX, "COUNT_TREND_PVALUE", "COUNT_TREND_PVALUE", DataType.DOUBLE);
		Variable varTrendBin = addTrendDim(dimY, dimX, "COUNT_TREND_BIN", "COUNT_TREND_BIN", DataType.DOUBLE);
		addGroupAttribute();
		
		// Create the file.
		writer.create();
		
		// Write the coordinate variable data values.
		writeDoubles(varTime, secArr, false, 1.0);
		
		// Writes the zero-filled default array allocated for the scalar projection variable.
		writeProjection(varProjection, projectionAuthorityCode);
				
	    writeDoubles(varX, lonArr, false, 1.0d);
	    // Written in reverse so that row 0 holds the largest y value, matching the flipped rows in
	    // writeCount.
	    writeDoubles(varY, latArr, true, 1.0d);
	    // The same values divided by metersPerDegree; for example, 222638.98 becomes 2.0.
	    writeDoubles(varLat, latArr, true, 1.0d / metersPerDegree);
	    writeDoubles(varLon, lonArr, false, 1.0d / metersPerDegree);
	    
	    writeCount(varCount);
	    writeTimeStepID(varTimeStepID);
	    writeLocationID(varLocationID);
	    writeProcessingBinaryMask(varProcessingBinaryMask);
	    writeTrendID(varZscore);
	    writeTrendID(varPvalue);
	    writeTrendID(varTrendBin);
	    
	    // Closing finishes the file on disk. An exception from an earlier write leaves create
	    // before this line.
	    writer.close();
	    
	}

	private void addGroupAttribute() {
			 writer.addGroupAttribute(null, new Attribute("description", description));
		     writer.addGroupAttribute(null, new Attribute("history", history));
		     writer.addGroupAttribute(null, new Attribute("source", source));
		     writer.addGroupAttribute(null, new Attribute("alignment", "End"));
		     writer.addGroupAttribute(null, new Attribute("cell_size", cellSize));
		     writer.addGroupAttribute(null, new Attribute("cell_unit", cellUnit));
		     writer.addGroupAttribute(null, new Attribute("reference_time", ""));
		     writer.addGroupAttribute(null, new Attribute("time_size", timeSize));
		     writer.addGroupAttribute(null, new Attribute("time_unit", timeUnit));
		     writer.addGroupAttribute(null, new Attribute("user_cell_size", cellSize));
		     writer.addGroupAttribute(null, new Attribute("user_cell_unit", cellUnit));
		     writer.addGroupAttribute(null, new Attribute("time_step_label", timeStepLabel));
		     writer.addGroupAttribute(null, new Attribute("time_size", timeSize));
		     
		     writer.addGroupAttribute(null, new Attribute("time_step_label", timeStepLabel));
		     writer.addGroupAttribute(null, new Attribute("time_unit", timeUnit));
		     writer.addGroupAttribute(null, new Attribute("start_time", startTime));
		     writer.addGroupAttribute(null, new Attribute("end_start_time", endStartTime));
		     writer.addGroupAttribute(null, new Attribute("end_time", endTime));
		     writer.addGroupAttribute(null, new Attribute("end_end_time", endEndTime));
		     writer.addGroupAttribute(null, new Attribute("alignment", alignment));
		     writer.addGroupAttribute(null, new Attribute("reference_time", referenceTime));
		     writer.addGroupAttribute(null, new Attribute("esri_pe_string", esriPEString));
		     writer.addGroupAttribute(null, new Attribute("raw_pe_string", esriPEString));
		     writer.addGroupAttribute(null, new Attribute("projection_authority_code", projectionAuthorityCode));
		     writer.addGroupAttribute(null, new Attribute("xy_length", xyLength));
		     
		     // extent[]
		     writer.addGroupAttribute(null, new Attribute("extent", Array.factory(extent)));
	}

	/**
	 * Returns the position in the sorted yearArr, or a negative insertion point if the year is
	 * absent. Pass 2 values are found only if the file is unchanged since pass 1.
	 */
	private int findYearIndex(int year) {
		return Arrays.binarySearch(yearArr, year);
	}
	
	private int findLatIndex(double lat) {
		return Arrays.binarySearch(latArr, lat);
	}
	
	private int findLonIndex(double lon) {
		return Arrays.binarySearch(lonArr, lon);
	}
	
	private void writeProjection(Variable variable, int projectionAuthorityCode) throws IOException, InvalidRangeException {
		int[] shape = variable.getShape();
	    // Array.factory allocates a zero-filled array of the variable's type and shape.
	    Array array = Array.factory(variable.getDataType(), shape);
	    writer.write(variable, array);
	}

	/**
	 * Fills a 1-D variable from vals scaled by fac. With reverse, the order flips: vals [10, 20,
	 * 30] become [30, 20, 10]. The number of values comes from the variable's shape, which was
	 * built from the length of the same array.
	 */
	private void writeDoubles(Variable variable, Double[] vals, boolean reverse, double fac) throws IOException, InvalidRangeException {
		int[] shape = variable.getShape();
	    Array array = Array.factory(variable.getDataType(), shape);
	    Index index = array.getIndex();
	    int numV = shape[0];
	    if (reverse) {
	        int ofs = numV - 1;
	        for (int v = 0; v < numV; v++) {
		        array.setDouble(index.set(v), vals[ofs - v] * fac);
	        }
	    } else {
	        for (int v = 0; v < numV; v++) {
		        array.setDouble(index.set(v), vals[v] * fac);
	        }	    	
	    }	    
	    writer.write(variable, array);
	}
	
	private void writeCount(Variable variable) throws IOException, InvalidRangeException {
		int[] shape = variable.getShape();
		// Time Y X = T Lat Lon
		int numT = shape[0];
		int numY = shape[1];
		int numX = shape[2];
		CubeLoc cubeLoc = new CubeLoc();
		// A buffer for one time slice, reused across slices; every cell is overwritten on each
		// pass, so no stale counts carry over.
		Array array = new ArrayDouble.D3(1, numY, numX);
		Index index = array.getIndex();
		int[] origin =  new int[] { 0, 0, 0 };
		// Row flip: for 3 rows, index y = 0 (smallest lat) lands in row 2 and y = 2 lands in row
		// 0.
		int off = numY - 1;
		for (int t = 0; t < numT; t++) {
			for (int y = 0; y < numY; y++) {
				for (int x = 0; x < numX; x++) {
					cubeLoc.t = t;
					cubeLoc.y = y;
					cubeLoc.x = x;
					// One CubeLoc is refilled for each cell and used only as the lookup key, so no
					// key object is allocated per cell.
					Integer count = map.get(cubeLoc);
					// Lat (rows) and lon (columns) map to y and x,
					// with the Y-axis inverted.
					double value = count == null ? 0 : count;
					array.setDouble(index.set(0, off - y, x), value);
				}
			}
			origin[0] = t;
			// The origin's time offset places the 1 × rows × columns slice at step t of the
			// variable.
			writer.write(variable, origin, array);
		}
	}

	/**
	 * Fills every cell of slice t with the step number t.
	 */
	private void writeTimeStepID(Variable variable) throws IOException, InvalidRangeException {
		int[] shape = variable.getShape();
		// Time Y X = T Lat Lon
		int numT = shape[0];
		int numY = shape[1];
		int numX = shape[2];
		Array array = new ArrayInt.D3(1, numY, numX);
		Index index = array.getIndex();
		int[] origin =  new int[] { 0, 0, 0 };
		for (int t = 0; t < numT; t++) {
			for (int y = 0; y < numY; y++) {
				for (int x = 0; x < numX; x++) {
					array.setInt(index.set(0, y, x), t);
				}
			}
			origin[0] = t;
			writer.write(variable, origin, array);
		}
	}

	/**
	 * Numbers cells row by row as stored, restarting at 0 in each slice, so a cell keeps the same
	 * ID across time. With 4 columns, cell y = 1, x = 2 gets 6.
	 */
	private void writeLocationID(Variable variable) throws IOException, InvalidRangeException {
		int[] shape = variable.getShape();
		// Time Y X = T Lat Lon
		int numT = shape[0];
		int numY = shape[1];
		int numX = shape[2];
		Array array = new ArrayInt.D3(1, numY, numX);
		Index index = array.getIndex();
		int[] origin =  new int[] { 0, 0, 0 };
		for (int t = 0; t < numT; t++) {
			int locationID = 0;
			for (int y = 0; y < numY; y++) {
				for (int x = 0; x < numX; x++) {
					array.setInt(index.set(0, y, x), locationID++);
				}
			}
			origin[0] = t;
			writer.write(variable, origin, array);
		}
	}

	private void writeTrendID(Variable variable) throws IOException, InvalidRangeException {
		variable.getShape();
	}

	/**
	 * Marks every y × x cell with 1 in a single write.
	 */
	private void writeProcessingBinaryMask(Variable variable) throws IOException, InvalidRangeException {
		int[] shape = variable.getShape();
	    Array array = Array.factory(variable.getDataType(), shape);
	    Index index = array.getIndex();
	    int numY = shape[0];
	    int numX = shape[1];
		for (int y = 0; y < numY; y++) {
			for (int x = 0; x < numX; x++) {
				array.setInt(index.set(y, x), 1);
			}
		}
	    writer.write(variable, array);
	}

	private Variable addVarX(Dimension dimX) {
		Variable variable = writer.addVariable(null, "x", DataType.DOUBLE, Arrays.asList(dimX));
		variable.addAttribute(new Attribute("type", "dimension"));
		variable.addAttribute(new Attribute("long_name", "x coordinate of projection"));
		variable.addAttribute(new Attribute("standard_name", "projection_x_coordinate"));
		variable.addAttribute(new Attribute("units", cellUnit));
		return variable;
	}

	private Variable addVarY(Dimension dimY) {
		Variable variable = writer.addVariable(null, "y", DataType.DOUBLE, Arrays.asList(dimY));
		variable.addAttribute(new Attribute("type", "dimension"));
		variable.addAttribute(new Attribute("long_name", "y coordinate of projection"));
		variable.addAttribute(new Attribute("standard_name", "projection_y_coordinate"));
		variable.addAttribute(new Attribute("units", cellUnit));
		return variable;
	}

	private Variable addVarTime(Dimension timeDim) {
		Variable variable = writer.addVariable(null, "time", DataType.DOUBLE, Arrays.asList(timeDim));
		variable.addAttribute(new Attribute("long_name", "time"));
		variable.addAttribute(new Attribute("standard_name", "time"));
		variable.addAttribute(new Attribute("units", timeUnits));
		variable.addAttribute(new Attribute("calendar", "gregorian"));
		variable.addAttribute(new Attribute("_CoordinateAxisType", "Time"));
		variable.addAttribute(new Attribute("_ChunkSize", timeChunkSize));
		variable.addAttribute(new Attribute("type", "dimension"));
		return variable;
	}

	private Variable addVarProjection() {
		// Scalar variable
		Variable variable = writer.addVariable(null, "projection", DataType.INT, "");
		variable.addAttribute(new Attribute("grid_mapping_name", gridMappingName));
		variable.addAttribute(new Attribute("esri_pe_string", esriPEString));
		return variable;
	}

	private Variable addVarLon(Dimension dimLon) {
		Variable variable = writer.addVariable(null, "lon", DataType.DOUBLE, Arrays.asList(dimLon));
		variable.addAttribute(new Attribute("type", "dimension"));
		variable.addAttribute(new Attribute("long_name", "longitude coordinate"));
		variable.addAttribute(new Attribute("standard_name", "longitude"));
		variable.addAttribute(new Attribute("units", "degrees_east"));
		return variable;
	}

	private Variable addVarLat(Dimension dimLat) {
		Variable variable = writer.addVariable(null, "lat", DataType.DOUBLE, Arrays.asList(dimLat));
		variable.addAttribute(new Attribute("type", "dimension"));
		variable.addAttribute(new Attribute("long_name", "latitude coordinate"));
		variable.addAttribute(new Attribute("standard_name", "latitude"));
		variable.addAttribute(new Attribute("units", "degrees_north"));
		return variable;
	}

	private Variable addVarDim(Dimension dimTime, Dimension dimY, Dimension dimX, String varName, String varLabel, DataType dataType) {

		Variable variable = writer.addVariable(null, varName, dataType, Arrays.asList(dimTime, dimY, dimX));
		variable.addAttribute(new Attribute("coordinate", "time y x"));
		variable.addAttribute(new Attribute("long_name", varLabel));
		variable.addAttribute(new Attribute("standard_name", varLabel));
		variable.addAttribute(new Attribute("grid_mapping", "projection"));
		variable.addAttribute(new Attribute("esri_pe_string", esriPEString));
		// COUNT is passed as a literal and declared DOUBLE, so it gets a double missing value. The
		// INT variables get an integer -9999, so the attribute type matches the variable type.
		if (varName == "COUNT") {
			variable.addAttribute(new Attribute("missing_value", -9999d));		
		} else {
			variable.addAttribute(new Attribute("missing_value", -9999));
		}
		variable.addAttribute(new Attribute("type", "variable"));
		return variable;
	}

	private Variable addTrendDim(Dimension dimY, Dimension dimX, String varName, String varLabel, DataType dataType) {

		// Has the same attributes as addVarDim but no time dimension, and always uses a double
		// missing value.
		Variable variable = writer.addVariable(null, varName, dataType, Arrays.asList(dimY, dimX));
		variable.addAttribute(new Attribute("coordinate", "y x"));
		variable.addAttribute(new Attribute("long_name", varLabel));
		variable.addAttribute(new Attribute("standard_name", varLabel));
		variable.addAttribute(new Attribute("grid_mapping", "projection"));
		variable.addAttribute(new Attribute("esri_pe_string", esriPEString));
		variable.addAttribute(new Attribute("missing_value", -9999d));		
		variable.addAttribute(new Attribute("type", "variable"));
		return variable;
	}

	private Variable addVarProcessingBinaryMask(Dimension dimY, Dimension dimX) {
		Variable variable = writer.addVariable(null, "PROCESSING_BINARY_MASK", DataType.INT, Arrays.asList(dimY, dimX));
		// Unlike the other grid variables, this one uses the attribute name "coordinates" with the
		// axes in x y order.
		variable.addAttribute(new Attribute("coordinates", "x y"));
		variable.addAttribute(new Attribute("long_name", "PROCESSING_BINARY_MASK"));
		variable.addAttribute(new Attribute("standard_name", "PROCESSING_BINARY_MASK"));
		variable.addAttribute(new Attribute("grid_mapping", "projection"));
		variable.addAttribute(new Attribute("esri_pe_string", esriPEString));
		variable.addAttribute(new Attribute("type", "mask"));
		return variable;
	}

	/**
	 * Second pass: maps each record to its year, lat and lon indexes and stores its count. map.put
	 * keeps one count per key, so a later record for the same year, lon and lat replaces the
	 * earlier count rather than adding to it.
	 */
	private void readPass2(String filename) throws IOException {
		// A 10 × 1024 × 1024 = 10,485,760-character buffer, so the file is read in large blocks.
		BufferedReader bufferedReader = new BufferedReader(new FileReader(filename), 10 * 1024* 1024);
		try {
	        while (bufferedReader.ready()) {
				String line = bufferedReader.readLine();
				// year,lon,lat,count e.g. 2012,-114.710663,33.687353,3
				String[] tokens = FastTok.toTokens(line, ',');
				// A line with fewer than four fields or with unparsable numbers throws and stops
				// the pass. The finally block still closes the reader.
				int year = Integer.parseInt(tokens[0]);
				double lon = Double.parseDouble(tokens[1]);
				double lat = Double.parseDouble(tokens[2]);
				int count = Integer.parseInt(tokens[3]);				
				int indexYear = findYearIndex(year);
				int indexLon = findLonIndex(lon);
				// Exact double matches are needed. The same text parses to the same double in both
				// passes, so every value read in pass 1 is found here.
				int indexLat = findLatIndex(lat);
				// Index key
				map.put(new CubeLoc(indexYear, indexLat, indexLon), count);
			}
        } finally {
			bufferedReader.close();
        }
	}

	/**
	 * First pass: tracks min and max x and y and collects distinct years, x and y values in sorted
	 * sets. The count field is not parsed here.
	 */
	private void readPass1(String filename) throws IOException {
		double minLon = Double.POSITIVE_INFINITY;
		double maxLon = Double.NEGATIVE_INFINITY;
		double minLat = Double.POSITIVE_INFINITY;
		double maxLat = Double.NEGATIVE_INFINITY;
		Set<Integer> yearSet = new TreeSet<Integer>();
		Set<Double> lonSet = new TreeSet<Double>();
		Set<Double> latSet = new TreeSet<Double>();
		BufferedReader bufferedReader = new BufferedReader(new FileReader(filename), 10 * 1024* 1024);
		try {
	        while (bufferedReader.ready()) {
				String line = bufferedReader.readLine();
				// year,lon,lat,count e.g. 2012,-114.710663,33.687353,3
				String[] tokens = FastTok.toTokens(line, ',');
				int year = Integer.parseInt(tokens[0]);
				double lon = Double.parseDouble(tokens[1]);
				double lat = Double.parseDouble(tokens[2]);
				minLon = Math.min(minLon, lon);
				maxLon = Math.max(maxLon, lon);
				minLat = Math.min(minLat, lat);
				maxLat = Math.max(maxLat, lat);
				yearSet.add(year);
				lonSet.add(lon);
				latSet.add(lat);
			}
	    } finally {
			bufferedReader.close();
	    }        
		// Padding by half a cell centers the outer cells on the extreme points. With cellSize 1000
		// and a minimum x of 5, extent[0] becomes -495.
		double half = cellSize / 2;
		// xmin,ymin,xmax,ymax
		extent[0] = minLon - half;
		extent[1] = minLat - half;
		extent[2] = maxLon + half;
		extent[3] = maxLat + half;
		// Converting the sets to arrays fixes the ascending order that binarySearch and the
		// coordinate writes rely on.
		yearArr = yearSet.toArray(new Integer[yearSet.size()]);
		lonArr = lonSet.toArray(new Double[lonSet.size()]);
		latArr = latSet.toArray(new Double[latSet.size()]);
		
	}
    
	/**
	 * Derives time values from yearArr, one step per distinct year. Gaps are kept: years 2010 and
	 * 2012 give two steps whose times differ by two years.
	 */
	private void setTimes() {
		DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"); 
		dateTimeFormatter = dateTimeFormatter.withZoneUTC();
		Calendar calendar  = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// The history attribute becomes the UTC creation time, formatted like the other time
		// strings.
		history = "Created on " + dateTimeFormatter.print(calendar.getTimeInMillis());
	    // Seconds is the base unit.
		long[] millis = new long[yearArr.length];
		int i = 0;
		for (int year : yearArr) {
			// Each step starts at January 1, 00:00:00 UTC. Fields not set here, such as
			// milliseconds, carry the same value into every entry, so they cancel in the
			// differences below.
			calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
			millis[i++] = calendar.getTimeInMillis();
			
		}
		// Subtract off initial time to get seconds since then
		long t0 = millis[0];
		secArr = new Double[yearArr.length];
		i = 0;
		for (long m : millis) {
			// Whole seconds since the first year. For years 2010, 2011 and 2012 this gives 0,
			// 31536000 and 63072000, since neither 2010 nor 2011 is a leap year.
			secArr[i++] = new Double((m - t0) / 1000);
		}
		startTime = dateTimeFormatter.print(t0);
		// The time values count from this instant, so the units name it.
		timeUnits = "seconds since " + startTime;
		calendar.setTimeInMillis(t0);
		calendar.add(Calendar.YEAR, 1);
		// The first step's end is one year after its start. For years 2010 to 2012: start
		// 2010-01-01, end_start 2011-01-01, end 2012-01-01, end_end 2013-01-01, all at 00:00:00.
		endStartTime = dateTimeFormatter.print(calendar.getTimeInMillis());
		long tn = millis[millis.length - 1];
		endTime = dateTimeFormatter.print(tn);
		calendar.setTimeInMillis(tn);
		calendar.add(Calendar.YEAR, 1);
		endEndTime = dateTimeFormatter.print(calendar.getTimeInMillis());
	}
	
	/**
	 * Main
	 * 
	 * @param args [0] = input ASCII
	 * 				[1] = output NetCDF
	 * 				[2] = cell size
	 * @throws InvalidRangeException 
	 * @throws IOException 
	 */
	public static final void main(String[] args) throws IOException, InvalidRangeException {
		// Arguments are the input path, the output path and the cell size. Fewer than three
		// arguments or a non-numeric cell size throw before anything is read.
		CubeWriter cubeWriter = new CubeWriter();
		cubeWriter.create(args[0], args[1], Double.parseDouble(args[2]));
	}
}
