package com.example.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * Работа страницы в headless Chromium: компилированный war-каталог раздается на 127.0.0.1
 */
public class Gxt_widgetIT {
	
	private static HttpServer server = null;
	private static ChromeDriver driver = null;
	private static WebDriverWait wait = null;
	
	@BeforeClass
	public static void start() throws Exception {
		Path root = Paths.get(System.getProperty("webapp"));
		// Port 0 lets the system pick a free port, so load reads the real one from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Dropping the leading slash keeps the path relative to root, so "/" resolves to root
			// itself and then to index.html.
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
			if(Files.isDirectory(file)) {
				file = file.resolve("index.html");
			}
			if(Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(200, Files.size(file));
				Files.copy(file, exchange.getResponseBody());
			} else {
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
			}
			// Closing ends the exchange so the browser's request completes.
			exchange.close();
		});
		server.start();
		
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic",
				"--no-first-run", "--disable-background-networking", "--disable-component-update",
				"--disable-sync", "--window-size=800,600");
		driver = new ChromeDriver(new ChromeDriverService.Builder()
				.usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), options);
		wait = new WebDriverWait(driver, Duration.ofSeconds(30));
	}
	
	@AfterClass
	public static void stop() {
		// The null checks let cleanup run even when start failed partway through.
		if(driver != null) driver.quit();
		if(server != null) server.stop(0);
	}
	
	@Before
	public void load() {
		// Each test reloads the page, so choices applied in one test don't carry over to the next.
		driver.get("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		wait.until(ExpectedConditions.visibilityOfElementLocated(byText("GWT-GXT Toolbar")));
	}
	
	@Test
	public void startShowsPanelWithTwoFields() {
		List<WebElement> fields = driver.findElements(By.tagName("textarea"));
		assertEquals(2, fields.size());
		assertTrue(fields.get(0).getAttribute("readonly") != null);
		assertEquals("", fields.get(0).getAttribute("value"));
		assertEquals("Выберите секции ...", fields.get(0).getAttribute("placeholder"));
	}
	
	@Test
	public void applyWritesTickedLabelsInListOrder() {
		open(0);
		for(String sport : new String[] {"Футбол", "Хоккей", "Лыжи", "Легкая атлетика", "Тяжелая атлетика"}) {
			assertTrue(sport, driver.findElement(byText(sport)).isDisplayed());
		}
		tick("Лыжи");
		tick("Хоккей");
		press("Применить");
		// Лыжи was ticked before Хоккей, but the text follows list order, not click order.
		assertEquals("Хоккей, Лыжи", field(0));
	}
	
	@Test
	public void closeKeepsLastAppliedChoice() {
		open(0);
		tick("Хоккей");
		press("Применить");
		open(0);
		tick("Футбол");
		press("Закрыть");
		// Close drops the Футбол tick, leaving the text from the last Apply.
		assertEquals("Хоккей", field(0));
	}
	
	@Test
	public void applyWithNothingTickedEmptiesField() {
		open(0);
		tick("Хоккей");
		press("Применить");
		open(0);
		// The chooser reopens with Хоккей still ticked from the last Apply, so this click clears
		// it.
		tick("Хоккей");
		press("Применить");
		assertEquals("", field(0));
	}
	
	@Test
	public void secondFieldHasItsOwnChooser() {
		open(0);
		tick("Лыжи");
		press("Применить");
		open(1);
		// Finding no Футбол shows the first field's list is gone and this chooser has its own
		// rows.
		assertEquals(0, driver.findElements(byText("Футбол")).size());
		for(String club : new String[] {"Музыкальная школа", "Шахматный кружок", "Школа игры на гитаре", "Хореографический кружок"}) {
			assertTrue(club, driver.findElement(byText(club)).isDisplayed());
		}
		tick("Шахматный кружок");
		press("Применить");
		assertEquals("Шахматный кружок", field(1));
		assertEquals("Лыжи", field(0));
	}
	
	private static By byText(String text) {
		// Matches any element under body whose own text node equals the given text exactly.
		return By.xpath("//body//*[text()='" + text + "']");
	}
	
	/**
	 * Текст поля с номером index
	 */
	private String field(int index) {
		return driver.findElements(By.tagName("textarea")).get(index).getAttribute("value");
	}
	
	/**
	 * Нажатие "..." поля с номером index, до появления окна выбора
	 */
	private void open(int index) {
		// The index-th "..." button in page order belongs to the field with the same index.
		driver.findElements(byText("...")).get(index).click();
		wait.until(ExpectedConditions.visibilityOfElementLocated(byText("Выбор записей")));
	}
	
	/**
	 * Щелчок по флажку строки с наименованием label
	 */
	private void tick(String label) {
		// Clicks the element in the first cell of the nearest row holding the label, where the
		// checkbox sits.
		driver.findElement(By.xpath("//*[text()='" + label + "']/ancestor::tr[1]/td[1]/*")).click();
	}
	
	/**
	 * Нажатие кнопки окна, после которого окно закрыто
	 */
	private void press(String button) {
		driver.findElement(byText(button)).click();
		wait.until(ExpectedConditions.invisibilityOfElementLocated(byText("Выбор записей")));
	}
}
