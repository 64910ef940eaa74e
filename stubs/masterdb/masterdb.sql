-- Stand-in for the program's master MySQL database (not the real service).
-- Only the tables and columns FR_MasterData reads, on a local
-- MariaDB, for FR_MasterData.setDbUrl("devLocal") (jdbc:mysql://localhost/dbowner_FarmReportDev).
-- Load as root: mysql -uroot < masterdb.sql   (safe to run again: it rebuilds everything)

CREATE OR REPLACE DATABASE dbowner_FarmReportDev;
USE dbowner_FarmReportDev;

CREATE TABLE stock_items (
	_id INT PRIMARY KEY,
	item_name VARCHAR(100) NOT NULL,
	item_type VARCHAR(20) NOT NULL,		-- ItemType.getName() of one of the game's types
	duration INT NOT NULL,				-- minutes
	game_type VARCHAR(20) NOT NULL,		-- "Farm Town", "FarmVille", "Cafe World" or "Personal"
	time_stamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);
CREATE TABLE deleted_stock_items LIKE stock_items;
CREATE TABLE rev_history (version INT NOT NULL);

INSERT INTO rev_history (version) VALUES (1);

INSERT INTO stock_items (_id, item_name, item_type, duration, game_type) VALUES
	(1,  'Strawberries',     'Crop',         240,  'Farm Town'),
	(2,  'Wheat',            'Crop',         1440, 'Farm Town'),
	(3,  'Apple Tree',       'Tree',         2880, 'Farm Town'),
	(4,  'Chicken',          'Animal',       1200, 'Farm Town'),
	(5,  'Roses',            'Flower',       720,  'Farm Town'),
	(6,  'Well',             'Water',        480,  'Farm Town'),
	(7,  'Beehive',          'Other',        2400, 'Farm Town'),
	(20, 'Strawberries',     'Crop',         240,  'FarmVille'),
	(21, 'Pumpkin',          'Crop',         480,  'FarmVille'),
	(22, 'Rice',             'Terrace Crop', 720,  'FarmVille'),
	(23, 'Apple Tree',       'Tree',         4320, 'FarmVille'),
	(24, 'Chicken',          'Animal',       1380, 'FarmVille'),
	(25, 'Dairy Farm',       'Building',     1440, 'FarmVille'),
	(26, 'Beehive',          'Other',        2880, 'FarmVille'),
	(40, 'Scrambled Eggs',   'Dish',         5,    'Cafe World'),
	(41, 'Roast Turkey',     'Dish',         1440, 'Cafe World'),
	(42, 'Tulips',           'Flower',       720,  'Cafe World'),
	(60, 'Laundry',          'Misc 1',       60,   'Personal'),
	(61, 'Bread in the oven', 'Misc 2',      45,   'Personal'),
	(62, 'Library book due', 'Misc 3',       20160, 'Personal');

-- The login the program uses (X_MasterData.FR_USER / FR_USER_PW placeholders)
CREATE OR REPLACE USER 'YOUR_DB_USER'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';
CREATE OR REPLACE USER 'YOUR_DB_USER'@'127.0.0.1' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT ALL PRIVILEGES ON dbowner_FarmReportDev.* TO 'YOUR_DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON dbowner_FarmReportDev.* TO 'YOUR_DB_USER'@'127.0.0.1';

-- To try an update: insert a row into stock_items, or move one to deleted_stock_items, then run "Update Stock Items...".
