-- The bundled database (raw/hotel_buddy), built by build.sh; city_local is filled there from raw/local.csv.
PRAGMA user_version = 2;
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE local_settings (_id INTEGER PRIMARY KEY, key TEXT UNIQUE, value TEXT);
INSERT INTO local_settings (key, value) VALUES
  ('image_cache', '1'), ('image_cache_size', '200'), ('image_cache_release', '20'),
  ('page_size_in_list', '10'), ('page_size_in_map', '10'),
  ('load_images_in_list', '3'), ('auto_load_in_list', '1'), ('load_home_image_in_detail', '3'),
  ('load_images_use_wifi', '10'), ('load_images_use_mobile', '3'), ('search_range', '2000'),
  ('hot_line', ''), ('tip_info', ''), ('hotel_url', ''), ('hotel_account', ''),
  ('soft_active', '0'), ('update_time', ''), ('check_update_time', ''), ('channel_id', '1000000');
CREATE TABLE cities (_id INTEGER PRIMARY KEY, city_name TEXT, city_name_en TEXT, pingyin_abbr TEXT,
  longtitude INTEGER, latitude INTEGER);
INSERT INTO cities (city_name, city_name_en, pingyin_abbr, longtitude, latitude) VALUES
  ('北京', 'Beijing', 'BJ', 11640740, 3990420), ('上海', 'Shanghai', 'SH', 12147370, 3123040),
  ('广州', 'Guangzhou', 'GZ', 11326440, 2312910), ('深圳', 'Shenzhen', 'SZ', 11405710, 2254310),
  ('天津', 'Tianjin', 'TJ', 11720090, 3908420), ('重庆', 'Chongqing', 'CQ', 10655120, 2956760),
  ('杭州', 'Hangzhou', 'HZ', 12015510, 3027410), ('南京', 'Nanjing', 'NJ', 11879840, 3206030),
  ('沈阳', 'Shenyang', 'SY', 12343150, 4180570), ('厦门', 'Xiamen', 'XM', 11808940, 2447980),
  ('三亚', 'Sanya', 'SY', 10951190, 1825280), ('武汉', 'Wuhan', 'WH', 11430530, 3059280),
  ('成都', 'Chengdu', 'CD', 10406650, 3057230), ('西安', 'Xian', 'XA', 10893980, 3434160),
  ('大连', 'Dalian', 'DL', 12161470, 3891400), ('青岛', 'Qingdao', 'QD', 12038260, 3606710);
CREATE TABLE order_list (_id INTEGER PRIMARY KEY, order_id TEXT, hotel_name TEXT, hotel_addr TEXT,
  room_type_id TEXT, room_type TEXT, checkin_date TEXT, checkout_date TEXT, arrival_early_time TEXT,
  arrival_late_time TEXT, room_num INTEGER, total_price REAL, order_time TEXT, contact TEXT,
  contact_tel TEXT, vouch_money REAL, last_cancel_time TEXT, status TEXT);
CREATE TABLE image_cache (_id INTEGER PRIMARY KEY, filename TEXT, hid TEXT, image_data BLOB,
  access_time TEXT DEFAULT (datetime('now', 'localtime')));
CREATE TABLE city_local(_id INTEGER PRIMARY KEY, city_name TEXT, type_id TEXT, type_name TEXT, station TEXT );
