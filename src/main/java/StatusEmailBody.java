/*
 * Turns pass and fail counts from the command line into a pie chart saved as a PNG, then writes an
 * HTML page that shows that image. main only unpacks five positional arguments and hands them to
 * StatusPieChartMailBody, which builds the labels, renders the chart with JFreeChart and writes
 * the HTML. The image is written first, so a failed PNG write ends the method before any HTML file
 * is created.
 */
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.text.DecimalFormat;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleInsets;

public class StatusEmailBody {

	/**
	 * Expects header, pass count, fail count, image path and HTML path in that order; fewer than
	 * five arguments throws ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {

		String pieChartHeader = args[0];
		String passCount =args[1];
		String failCount = args[2];
		String imagePath = args[3];
		String htmlPath = args[4];	
		
		StatusPieChartMailBody(pieChartHeader,passCount,failCount,imagePath,htmlPath);

	}

	public static void StatusPieChartMailBody(String pieChartHeader,String passCount, String failCount,String imagePath,String htmlPath) {

		DecimalFormat f = new DecimalFormat("##");

		// Counts that are not integers throw NumberFormatException here, before any file is
		// written.
		int iPass=Integer.parseInt(passCount);
		int iFail=Integer.parseInt(failCount);

		// A float total forces float division on the next line: with pass 2 and fail 1, pPass is
		// 66.67 and the "##" format prints it as 67, and pFail as 33.
		float pTotal = iPass +iFail;
		float pPass = iPass/pTotal*100;
		float pFail = 100 - pPass;
		String sPass = "Pass  "+f.format(iPass)+" ("+f.format(pPass)+"%)";
		String sFail = "Fail  "+f.format(iFail)+" ("+f.format(pFail)+"%)";

		System.out.println(sPass+sFail);
		// The label strings serve as the dataset keys, so the same strings must be used when
		// coloring the sections below.
		DefaultPieDataset pieDataset = new DefaultPieDataset();
		pieDataset.setValue(sFail, new Integer(iFail));
		pieDataset.setValue(sPass, new Integer(iPass));

		PiePlot jobStatusPlot = new PiePlot(pieDataset);
		Font font = new Font("Arial Bold", 15,15);

		jobStatusPlot.setLabelBackgroundPaint(Color.PINK);
		jobStatusPlot.setLabelPaint(Color.BLACK);
		jobStatusPlot.setLabelFont(font);

		RectangleInsets ri = new RectangleInsets(3,10,5,10);

		jobStatusPlot.setSectionPaint(sPass, Color.GREEN);
		jobStatusPlot.setSectionPaint(sFail, Color.RED);

		JFreeChart chart = new JFreeChart(pieChartHeader,
				JFreeChart.DEFAULT_TITLE_FONT, jobStatusPlot, true);
		chart.setBackgroundPaint(Color.white);
		try {
			ChartRenderingInfo info = new ChartRenderingInfo(
					new StandardEntityCollection());
			File pieChartImage = new File(imagePath);
			ChartUtilities.saveChartAsPNG(pieChartImage, chart, 500, 500, info);
		} catch (IOException e) {
			System.out.println(e.toString());
			throw new UncheckedIOException(e);
		}

		try {
			PrintWriter pw = new PrintWriter(htmlPath, "UTF-8");
			pw.println("<html>");
			pw.println("<body>");

			// The image is referenced through a file URL built from imagePath, so the page shows
			// the chart only where that path can be read.
			pw.println("<img type=\"image\" src=\"file:///"+ imagePath+ "\" "
						+ "width=\"100%\" "
						+ "height=\"100%\" "
						+ "align=\"center\"></img>");

			pw.println("</body>");
			pw.println("</html>");
			pw.close();

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

	}

}
