-- Part of the stand-in of the app's server (a test double, not the real server).
-- The plainest data the runs need: no sales, stock or cash data (runs and tests make their own).

-- core
insert into users (userID, userName, passWord, Email, Telephone, ObjectID, Note, Status, IsDefaultRestaurantForm, isPrintBill) values
  ('admin', 'Administrator', 'admin123', '', '', '', '', true, false, true);

insert into shift (ShiftID, ShiftName, Note, StartHour, EndHour) values
  ('CA1', 'Ca sáng', '', '06:00', '14:00'),
  ('CA2', 'Ca chiều', '', '14:00', '22:00');

insert into config (Name, Note, Note2, Note3, "Value", UserID) values
  ('Ten_Cong_Ty', 'Tên công ty', 'Company name', 'Company name', 'Nhà hàng DMR', 'admin'),
  ('Dia_Chi', 'Địa chỉ', 'Address', 'Address', '1 Đường Lê Lợi, Quận 1, TP. Hồ Chí Minh', 'admin'),
  ('Dien_Thoai', 'Điện thoại', 'Phone', 'Phone', '028 3800 0000', 'admin'),
  ('So_Thap_Phan_So_Tien', 'Số chữ số thập phân của số tiền', 'Decimal places of amounts', 'Decimal places of amounts', '0', 'admin'),
  ('So_Thap_Phan_So_Luong', 'Số chữ số thập phân của số lượng', 'Decimal places of quantities', 'Decimal places of quantities', '2', 'admin'),
  ('So_Thap_Phan_Don_Gia', 'Số chữ số thập phân của đơn giá', 'Decimal places of unit prices', 'Decimal places of unit prices', '0', 'admin'),
  ('Tach_Mon', 'Tách món khi gọi thêm (1: có, 0: không)', 'New bill line for each order of an item (1: yes, 0: no)', 'New bill line for each order of an item (1: yes, 0: no)', '0', 'admin'),
  ('Nap_Hinh_Anh', 'Hiện hình ảnh mặt hàng (1: có, 0: không)', 'Show product pictures (1: yes, 0: no)', 'Show product pictures (1: yes, 0: no)', '0', 'admin'),
  ('Xac_Nhan_Tra_mon', 'Xác nhận mật khẩu khi trả món (1: có, 0: không)', 'Ask the admin password to return an item (1: yes, 0: no)', 'Ask the admin password to return an item (1: yes, 0: no)', '0', 'admin'),
  ('Xac_Nhan_Xoa_mon', 'Xác nhận mật khẩu khi xóa món (1: có, 0: không)', 'Ask the admin password to delete an item (1: yes, 0: no)', 'Ask the admin password to delete an item (1: yes, 0: no)', '0', 'admin'),
  ('In_Bluetooth', 'In qua Bluetooth (1: có, 0: không)', 'Print through Bluetooth (1: yes, 0: no)', 'Print through Bluetooth (1: yes, 0: no)', '0', 'admin');

insert into messagetext (messageID, VnCaption, VnText, EnCaption, EnText, CnCaption, CnText, khCaption, khText, Note) values
  ('MsgUnit', 'Đơn vị tính', 'Đơn vị tính', 'Unit', 'Unit', 'Unit', 'Unit', 'Unit', 'Unit', ''),
  ('msgAccount', 'Tài khoản', 'Tài khoản', 'Account', 'Account', 'Account', 'Account', 'Account', 'Account', ''),
  ('msgAddress', 'Địa chỉ', 'Địa chỉ', 'Address', 'Address', 'Address', 'Address', 'Address', 'Address', ''),
  ('msgAgree', 'Đồng ý', 'Đồng ý', 'Agree', 'Agree', 'Agree', 'Agree', 'Agree', 'Agree', ''),
  ('msgAll', 'Tất cả', 'Tất cả', 'All', 'All', 'All', 'All', 'All', 'All', ''),
  ('msgAllowEditPrice', 'Cho phép sửa giá', 'Cho phép sửa giá', 'Allow editing price', 'Allow editing price', 'Allow editing price', 'Allow editing price', 'Allow editing price', 'Allow editing price', ''),
  ('msgAmountPaid', 'Tiền khách đưa', 'Tiền khách đưa', 'Amount paid', 'Amount paid', 'Amount paid', 'Amount paid', 'Amount paid', 'Amount paid', ''),
  ('msgAutoRedirectToSaleInterfaceWhenLogin', 'Tự động mở giao diện bán hàng khi đăng nhập', 'Tự động mở giao diện bán hàng khi đăng nhập', 'Open the sale screen at login', 'Open the sale screen at login', 'Open the sale screen at login', 'Open the sale screen at login', 'Open the sale screen at login', 'Open the sale screen at login', ''),
  ('msgByCode', 'Theo mã', 'Theo mã', 'By code', 'By code', 'By code', 'By code', 'By code', 'By code', ''),
  ('msgByCustomerName', 'Theo tên khách hàng', 'Theo tên khách hàng', 'By customer name', 'By customer name', 'By customer name', 'By customer name', 'By customer name', 'By customer name', ''),
  ('msgByEmployeeName', 'Theo tên nhân viên', 'Theo tên nhân viên', 'By employee name', 'By employee name', 'By employee name', 'By employee name', 'By employee name', 'By employee name', ''),
  ('msgByName', 'Theo tên', 'Theo tên', 'By name', 'By name', 'By name', 'By name', 'By name', 'By name', ''),
  ('msgByNumber', 'Theo số', 'Theo số', 'By number', 'By number', 'By number', 'By number', 'By number', 'By number', ''),
  ('msgCancel', 'Hủy', 'Hủy', 'Cancel', 'Cancel', 'Cancel', 'Cancel', 'Cancel', 'Cancel', ''),
  ('msgCapturePic', 'Chụp ảnh', 'Chụp ảnh', 'Take a picture', 'Take a picture', 'Take a picture', 'Take a picture', 'Take a picture', 'Take a picture', ''),
  ('msgCard', 'Thẻ', 'Thẻ', 'Card', 'Card', 'Card', 'Card', 'Card', 'Card', ''),
  ('msgCash', 'Tiền mặt', 'Tiền mặt', 'Cash', 'Cash', 'Cash', 'Cash', 'Cash', 'Cash', ''),
  ('msgCategory', 'Nhóm hàng', 'Nhóm hàng', 'Category', 'Category', 'Category', 'Category', 'Category', 'Category', ''),
  ('msgCode', 'Mã', 'Mã', 'Code', 'Code', 'Code', 'Code', 'Code', 'Code', ''),
  ('msgCompany', 'Tên đơn vị', 'Tên đơn vị', 'Company', 'Company', 'Company', 'Company', 'Company', 'Company', ''),
  ('msgConfirmDelete', 'Bạn có chắc muốn xóa?', 'Bạn có chắc muốn xóa?', 'Are you sure you want to delete?', 'Are you sure you want to delete?', 'Are you sure you want to delete?', 'Are you sure you want to delete?', 'Are you sure you want to delete?', 'Are you sure you want to delete?', ''),
  ('msgConfirmPayment', 'Xác nhận thanh toán?', 'Xác nhận thanh toán?', 'Confirm payment?', 'Confirm payment?', 'Confirm payment?', 'Confirm payment?', 'Confirm payment?', 'Confirm payment?', ''),
  ('msgConfirmQuitProgram', 'Bạn có muốn thoát chương trình?', 'Bạn có muốn thoát chương trình?', 'Do you want to quit the program?', 'Do you want to quit the program?', 'Do you want to quit the program?', 'Do you want to quit the program?', 'Do you want to quit the program?', 'Do you want to quit the program?', ''),
  ('msgContent', 'Nội dung', 'Nội dung', 'Content', 'Content', 'Content', 'Content', 'Content', 'Content', ''),
  ('msgCurrency', 'Tiền tệ', 'Tiền tệ', 'Currency', 'Currency', 'Currency', 'Currency', 'Currency', 'Currency', ''),
  ('msgCustomer', 'Khách hàng', 'Khách hàng', 'Customer', 'Customer', 'Customer', 'Customer', 'Customer', 'Customer', ''),
  ('msgCustomerAndEmployee', 'Khách hàng và nhân viên', 'Khách hàng và nhân viên', 'Customers and employees', 'Customers and employees', 'Customers and employees', 'Customers and employees', 'Customers and employees', 'Customers and employees', ''),
  ('msgDate', 'Ngày', 'Ngày', 'Date', 'Date', 'Date', 'Date', 'Date', 'Date', ''),
  ('msgDecreaseQuantity', 'Không được giảm dưới số lượng đã in: ', 'Không được giảm dưới số lượng đã in: ', 'Cannot go below the printed quantity: ', 'Cannot go below the printed quantity: ', 'Cannot go below the printed quantity: ', 'Cannot go below the printed quantity: ', 'Cannot go below the printed quantity: ', 'Cannot go below the printed quantity: ', ''),
  ('msgDelete', 'Xóa', 'Xóa', 'Delete', 'Delete', 'Delete', 'Delete', 'Delete', 'Delete', ''),
  ('msgDeletePic', 'Xóa ảnh', 'Xóa ảnh', 'Delete picture', 'Delete picture', 'Delete picture', 'Delete picture', 'Delete picture', 'Delete picture', ''),
  ('msgDiscountForAllDay', 'Giảm giá cả ngày', 'Giảm giá cả ngày', 'Discount for the whole day', 'Discount for the whole day', 'Discount for the whole day', 'Discount for the whole day', 'Discount for the whole day', 'Discount for the whole day', ''),
  ('msgDiscountOnCategory', 'Giảm giá theo nhóm', 'Giảm giá theo nhóm', 'Discount on category', 'Discount on category', 'Discount on category', 'Discount on category', 'Discount on category', 'Discount on category', ''),
  ('msgDiscountOnProduct', 'Giảm giá theo món', 'Giảm giá theo món', 'Discount on item', 'Discount on item', 'Discount on item', 'Discount on item', 'Discount on item', 'Discount on item', ''),
  ('msgDiscountOnTotal', 'Giảm giá trên tổng hóa đơn', 'Giảm giá trên tổng hóa đơn', 'Discount on total', 'Discount on total', 'Discount on total', 'Discount on total', 'Discount on total', 'Discount on total', ''),
  ('msgEdit', 'Sửa', 'Sửa', 'Edit', 'Edit', 'Edit', 'Edit', 'Edit', 'Edit', ''),
  ('msgEditItem', 'Sửa món', 'Sửa món', 'Edit item', 'Edit item', 'Edit item', 'Edit item', 'Edit item', 'Edit item', ''),
  ('msgEditPrice', 'Sửa giá', 'Sửa giá', 'Edit price', 'Edit price', 'Edit price', 'Edit price', 'Edit price', 'Edit price', ''),
  ('msgEditQuantity', 'Sửa số lượng', 'Sửa số lượng', 'Edit quantity', 'Edit quantity', 'Edit quantity', 'Edit quantity', 'Edit quantity', 'Edit quantity', ''),
  ('msgEmployee', 'Nhân viên', 'Nhân viên', 'Employee', 'Employee', 'Employee', 'Employee', 'Employee', 'Employee', ''),
  ('msgExit', 'Thoát', 'Thoát', 'Exit', 'Exit', 'Exit', 'Exit', 'Exit', 'Exit', ''),
  ('msgFinishTakeTable', 'Kết thúc nhận bàn', 'Kết thúc nhận bàn', 'Finish taking the table', 'Finish taking the table', 'Finish taking the table', 'Finish taking the table', 'Finish taking the table', 'Finish taking the table', ''),
  ('msgFromDate', 'Từ ngày', 'Từ ngày', 'From date', 'From date', 'From date', 'From date', 'From date', 'From date', ''),
  ('msgFullName', 'Họ tên', 'Họ tên', 'Full name', 'Full name', 'Full name', 'Full name', 'Full name', 'Full name', ''),
  ('msgFullPayment', 'Thanh toán đủ', 'Thanh toán đủ', 'Full payment', 'Full payment', 'Full payment', 'Full payment', 'Full payment', 'Full payment', ''),
  ('msgGetPic', 'Chọn ảnh', 'Chọn ảnh', 'Choose a picture', 'Choose a picture', 'Choose a picture', 'Choose a picture', 'Choose a picture', 'Choose a picture', ''),
  ('msgGuestCount', 'Số khách', 'Số khách', 'Guest count', 'Guest count', 'Guest count', 'Guest count', 'Guest count', 'Guest count', ''),
  ('msgInvalidConfirmPassword', 'Mật khẩu nhập lại không khớp', 'Mật khẩu nhập lại không khớp', 'The confirmation password does not match', 'The confirmation password does not match', 'The confirmation password does not match', 'The confirmation password does not match', 'The confirmation password does not match', 'The confirmation password does not match', ''),
  ('msgInvalidLogin', 'Tài khoản hoặc mật khẩu không đúng', 'Tài khoản hoặc mật khẩu không đúng', 'Invalid account or password', 'Invalid account or password', 'Invalid account or password', 'Invalid account or password', 'Invalid account or password', 'Invalid account or password', ''),
  ('msgInvalidOldPassword', 'Mật khẩu cũ không đúng', 'Mật khẩu cũ không đúng', 'The old password is wrong', 'The old password is wrong', 'The old password is wrong', 'The old password is wrong', 'The old password is wrong', 'The old password is wrong', ''),
  ('msgInvalidPassword', 'Mật khẩu không hợp lệ', 'Mật khẩu không hợp lệ', 'Invalid password', 'Invalid password', 'Invalid password', 'Invalid password', 'Invalid password', 'Invalid password', ''),
  ('msgInvisibleInSaleInterface', 'Ẩn trên giao diện bán hàng', 'Ẩn trên giao diện bán hàng', 'Hidden on the sale screen', 'Hidden on the sale screen', 'Hidden on the sale screen', 'Hidden on the sale screen', 'Hidden on the sale screen', 'Hidden on the sale screen', ''),
  ('msgIsApplying', 'Đang áp dụng', 'Đang áp dụng', 'Applying', 'Applying', 'Applying', 'Applying', 'Applying', 'Applying', ''),
  ('msgIsPinterBill', 'In hóa đơn', 'In hóa đơn', 'Print bill', 'Print bill', 'Print bill', 'Print bill', 'Print bill', 'Print bill', ''),
  ('msgItem', 'Mặt hàng', 'Mặt hàng', 'Item', 'Item', 'Item', 'Item', 'Item', 'Item', ''),
  ('msgMonth', 'Tháng', 'Tháng', 'Month', 'Month', 'Month', 'Month', 'Month', 'Month', ''),
  ('msgName', 'Tên', 'Tên', 'Name', 'Name', 'Name', 'Name', 'Name', 'Name', ''),
  ('msgNo', 'Không', 'Không', 'No', 'No', 'No', 'No', 'No', 'No', ''),
  ('msgNo.', 'STT', 'STT', 'No.', 'No.', 'No.', 'No.', 'No.', 'No.', ''),
  ('msgNotEmptyID', 'Mã không được để trống', 'Mã không được để trống', 'The code must not be empty', 'The code must not be empty', 'The code must not be empty', 'The code must not be empty', 'The code must not be empty', 'The code must not be empty', ''),
  ('msgNotEmptyName', 'Tên không được để trống', 'Tên không được để trống', 'The name must not be empty', 'The name must not be empty', 'The name must not be empty', 'The name must not be empty', 'The name must not be empty', 'The name must not be empty', ''),
  ('msgNotEmptyNote', 'Ghi chú không được để trống', 'Ghi chú không được để trống', 'The note must not be empty', 'The note must not be empty', 'The note must not be empty', 'The note must not be empty', 'The note must not be empty', 'The note must not be empty', ''),
  ('msgNotEmptyRate', 'Tỷ lệ không được để trống', 'Tỷ lệ không được để trống', 'The rate must not be empty', 'The rate must not be empty', 'The rate must not be empty', 'The rate must not be empty', 'The rate must not be empty', 'The rate must not be empty', ''),
  ('msgNotExistAccount', 'Tài khoản không tồn tại', 'Tài khoản không tồn tại', 'The account does not exist', 'The account does not exist', 'The account does not exist', 'The account does not exist', 'The account does not exist', 'The account does not exist', ''),
  ('msgNotHavePermission', 'Bạn không có quyền', 'Bạn không có quyền', 'You do not have permission', 'You do not have permission', 'You do not have permission', 'You do not have permission', 'You do not have permission', 'You do not have permission', ''),
  ('msgNotValidReturnQuantity', 'Số lượng trả không hợp lệ', 'Số lượng trả không hợp lệ', 'Invalid return quantity', 'Invalid return quantity', 'Invalid return quantity', 'Invalid return quantity', 'Invalid return quantity', 'Invalid return quantity', ''),
  ('msgNote', 'Ghi chú', 'Ghi chú', 'Note', 'Note', 'Note', 'Note', 'Note', 'Note', ''),
  ('msgOK', 'Đồng ý', 'Đồng ý', 'OK', 'OK', 'OK', 'OK', 'OK', 'OK', ''),
  ('msgPart', 'Bộ phận: ', 'Bộ phận: ', 'Department: ', 'Department: ', 'Department: ', 'Department: ', 'Department: ', 'Department: ', ''),
  ('msgPayment', 'Thanh toán', 'Thanh toán', 'Payment', 'Payment', 'Payment', 'Payment', 'Payment', 'Payment', ''),
  ('msgPaymentMethod', 'Hình thức thanh toán', 'Hình thức thanh toán', 'Payment method', 'Payment method', 'Payment method', 'Payment method', 'Payment method', 'Payment method', ''),
  ('msgPhone', 'Điện thoại', 'Điện thoại', 'Phone', 'Phone', 'Phone', 'Phone', 'Phone', 'Phone', ''),
  ('msgPleaseInputAccount', 'Vui lòng nhập tài khoản', 'Vui lòng nhập tài khoản', 'Please enter the account', 'Please enter the account', 'Please enter the account', 'Please enter the account', 'Please enter the account', 'Please enter the account', ''),
  ('msgPrintAll', 'In tất cả', 'In tất cả', 'Print all', 'Print all', 'Print all', 'Print all', 'Print all', 'Print all', ''),
  ('msgPrintKitchen', 'In bếp', 'In bếp', 'Print to kitchen', 'Print to kitchen', 'Print to kitchen', 'Print to kitchen', 'Print to kitchen', 'Print to kitchen', ''),
  ('msgProductID', 'Mã hàng', 'Mã hàng', 'Product code', 'Product code', 'Product code', 'Product code', 'Product code', 'Product code', ''),
  ('msgProductName', 'Tên hàng', 'Tên hàng', 'Product name', 'Product name', 'Product name', 'Product name', 'Product name', 'Product name', ''),
  ('msgQuantity', 'Số lượng', 'Số lượng', 'Quantity', 'Quantity', 'Quantity', 'Quantity', 'Quantity', 'Quantity', ''),
  ('msgRefund', 'Tiền trả lại', 'Tiền trả lại', 'Change', 'Change', 'Change', 'Change', 'Change', 'Change', ''),
  ('msgRequestInputCustomer', 'Vui lòng chọn khách hàng', 'Vui lòng chọn khách hàng', 'Please choose a customer', 'Please choose a customer', 'Please choose a customer', 'Please choose a customer', 'Please choose a customer', 'Please choose a customer', ''),
  ('msgRequestInputPassAdmin', 'Vui lòng nhập mật khẩu quản trị', 'Vui lòng nhập mật khẩu quản trị', 'Please enter the administrator password', 'Please enter the administrator password', 'Please enter the administrator password', 'Please enter the administrator password', 'Please enter the administrator password', 'Please enter the administrator password', ''),
  ('msgSameTable', 'Trùng bàn', 'Trùng bàn', 'Same table', 'Same table', 'Same table', 'Same table', 'Same table', 'Same table', ''),
  ('msgSave', 'Lưu', 'Lưu', 'Save', 'Save', 'Save', 'Save', 'Save', 'Save', ''),
  ('msgSaveAndExit', 'Lưu và thoát', 'Lưu và thoát', 'Save and exit', 'Save and exit', 'Save and exit', 'Save and exit', 'Save and exit', 'Save and exit', ''),
  ('msgSaveAndPrint', 'Lưu và in', 'Lưu và in', 'Save and print', 'Save and print', 'Save and print', 'Save and print', 'Save and print', 'Save and print', ''),
  ('msgSelectAllOrUnselectAll', 'Chọn tất cả / Bỏ chọn tất cả', 'Chọn tất cả / Bỏ chọn tất cả', 'Select all / Unselect all', 'Select all / Unselect all', 'Select all / Unselect all', 'Select all / Unselect all', 'Select all / Unselect all', 'Select all / Unselect all', ''),
  ('msgSelectDateWorking', 'Chọn ngày làm việc', 'Chọn ngày làm việc', 'Select the working date', 'Select the working date', 'Select the working date', 'Select the working date', 'Select the working date', 'Select the working date', ''),
  ('msgSelectMonth', 'Chọn tháng', 'Chọn tháng', 'Select a month', 'Select a month', 'Select a month', 'Select a month', 'Select a month', 'Select a month', ''),
  ('msgSelectRowDel', 'Chọn dòng cần xóa', 'Chọn dòng cần xóa', 'Select a row to delete', 'Select a row to delete', 'Select a row to delete', 'Select a row to delete', 'Select a row to delete', 'Select a row to delete', ''),
  ('msgSelectTableToFree', 'Chọn bàn cần trả', 'Chọn bàn cần trả', 'Select a table to free', 'Select a table to free', 'Select a table to free', 'Select a table to free', 'Select a table to free', 'Select a table to free', ''),
  ('msgSelectTableToOpen', 'Chọn bàn cần mở', 'Chọn bàn cần mở', 'Select a table to open', 'Select a table to open', 'Select a table to open', 'Select a table to open', 'Select a table to open', 'Select a table to open', ''),
  ('msgSelectTableToTransfer', 'Chọn bàn cần chuyển', 'Chọn bàn cần chuyển', 'Select a table to transfer', 'Select a table to transfer', 'Select a table to transfer', 'Select a table to transfer', 'Select a table to transfer', 'Select a table to transfer', ''),
  ('msgService', 'Dịch vụ', 'Dịch vụ', 'Service', 'Service', 'Service', 'Service', 'Service', 'Service', ''),
  ('msgShift', 'Ca làm việc', 'Ca làm việc', 'Shift', 'Shift', 'Shift', 'Shift', 'Shift', 'Shift', ''),
  ('msgStopDeleteCategory', 'Không thể xóa nhóm hàng đang có mặt hàng', 'Không thể xóa nhóm hàng đang có mặt hàng', 'Cannot delete a category that has products', 'Cannot delete a category that has products', 'Cannot delete a category that has products', 'Cannot delete a category that has products', 'Cannot delete a category that has products', 'Cannot delete a category that has products', ''),
  ('msgStopDeleteItemForPrintKitchen', 'Không thể xóa món đã in bếp', 'Không thể xóa món đã in bếp', 'Cannot delete an item already printed to the kitchen', 'Cannot delete an item already printed to the kitchen', 'Cannot delete an item already printed to the kitchen', 'Cannot delete an item already printed to the kitchen', 'Cannot delete an item already printed to the kitchen', 'Cannot delete an item already printed to the kitchen', ''),
  ('msgStopDeleteReturnItem', 'Không thể xóa món trả lại', 'Không thể xóa món trả lại', 'Cannot delete a returned item', 'Cannot delete a returned item', 'Cannot delete a returned item', 'Cannot delete a returned item', 'Cannot delete a returned item', 'Cannot delete a returned item', ''),
  ('msgStopDeleteTable', 'Không thể xóa bàn đang sử dụng', 'Không thể xóa bàn đang sử dụng', 'Cannot delete a table in use', 'Cannot delete a table in use', 'Cannot delete a table in use', 'Cannot delete a table in use', 'Cannot delete a table in use', 'Cannot delete a table in use', ''),
  ('msgStopDeleteUnit', 'Không thể xóa đơn vị tính đang sử dụng', 'Không thể xóa đơn vị tính đang sử dụng', 'Cannot delete a unit in use', 'Cannot delete a unit in use', 'Cannot delete a unit in use', 'Cannot delete a unit in use', 'Cannot delete a unit in use', 'Cannot delete a unit in use', ''),
  ('msgStopFreeTable', 'Không thể trả bàn đang có hóa đơn', 'Không thể trả bàn đang có hóa đơn', 'Cannot free a table that has a bill', 'Cannot free a table that has a bill', 'Cannot free a table that has a bill', 'Cannot free a table that has a bill', 'Cannot free a table that has a bill', 'Cannot free a table that has a bill', ''),
  ('msgStopTransferTable', 'Không thể chuyển bàn', 'Không thể chuyển bàn', 'Cannot transfer the table', 'Cannot transfer the table', 'Cannot transfer the table', 'Cannot transfer the table', 'Cannot transfer the table', 'Cannot transfer the table', ''),
  ('msgStore', 'Kho', 'Kho', 'Store', 'Store', 'Store', 'Store', 'Store', 'Store', ''),
  ('msgSuccessChangPass', 'Đổi mật khẩu thành công', 'Đổi mật khẩu thành công', 'Password changed', 'Password changed', 'Password changed', 'Password changed', 'Password changed', 'Password changed', ''),
  ('msgSurcharge', 'Phụ thu', 'Phụ thu', 'Surcharge', 'Surcharge', 'Surcharge', 'Surcharge', 'Surcharge', 'Surcharge', ''),
  ('msgTableAvaible', 'Bàn trống', 'Bàn trống', 'Table available', 'Table available', 'Table available', 'Table available', 'Table available', 'Table available', ''),
  ('msgTableNotAvaible', 'Bàn đang có khách', 'Bàn đang có khách', 'Table not available', 'Table not available', 'Table not available', 'Table not available', 'Table not available', 'Table not available', ''),
  ('msgTableNotOpen', 'Bàn chưa mở', 'Bàn chưa mở', 'Table not open', 'Table not open', 'Table not open', 'Table not open', 'Table not open', 'Table not open', ''),
  ('msgTakeTable', 'Nhận bàn', 'Nhận bàn', 'Take table', 'Take table', 'Take table', 'Take table', 'Take table', 'Take table', ''),
  ('msgToDate', 'Đến ngày', 'Đến ngày', 'To date', 'To date', 'To date', 'To date', 'To date', 'To date', ''),
  ('msgTotalAmount', 'Tổng tiền', 'Tổng tiền', 'Total amount', 'Total amount', 'Total amount', 'Total amount', 'Total amount', 'Total amount', ''),
  ('msgTotalPayment', 'Tổng thanh toán', 'Tổng thanh toán', 'Total payment', 'Total payment', 'Total payment', 'Total payment', 'Total payment', 'Total payment', ''),
  ('msgUser', 'Người dùng', 'Người dùng', 'User', 'User', 'User', 'User', 'User', 'User', ''),
  ('msgWaiter', 'Nhân viên phục vụ', 'Nhân viên phục vụ', 'Waiter', 'Waiter', 'Waiter', 'Waiter', 'Waiter', 'Waiter', ''),
  ('msgYes', 'Có', 'Có', 'Yes', 'Yes', 'Yes', 'Yes', 'Yes', 'Yes', ''),
  ('msgtopic', 'Chủ đề', 'Chủ đề', 'Topic', 'Topic', 'Topic', 'Topic', 'Topic', 'Topic', '');

insert into controltext (Name, VnText, EnText, CnText, KhText) values
  ('tv_taikhoan', 'Tài khoản', 'Account', 'Account', 'Account'),
  ('tv_matkhau', 'Mật khẩu', 'Password', 'Password', 'Password'),
  ('tv_ngaylamviec', 'Ngày làm việc', 'Working date', 'Working date', 'Working date'),
  ('tv_calamviec', 'Ca làm việc', 'Shift', 'Shift', 'Shift'),
  ('btn_login', 'Đăng nhập', 'Login', 'Login', 'Login'),
  ('btn_exit', 'Thoát', 'Exit', 'Exit', 'Exit'),
  ('tv_exitapplication_title', 'Bạn có muốn thoát chương trình?', 'Do you want to quit the program?', 'Do you want to quit the program?', 'Do you want to quit the program?'),
  ('btn_exitapplication_co', 'Có', 'Yes', 'Yes', 'Yes'),
  ('btn_exitapplication_khong', 'Không', 'No', 'No', 'No');

insert into note (ID, vnNote, enNote, cnNote, UserID) values
  ('01', 'Ít cay', 'Less spicy', 'Less spicy', 'admin'),
  ('02', 'Không cay', 'Not spicy', 'Not spicy', 'admin'),
  ('03', 'Cay nhiều', 'Extra spicy', 'Extra spicy', 'admin'),
  ('04', 'Ít đường', 'Less sugar', 'Less sugar', 'admin'),
  ('05', 'Không đường', 'No sugar', 'No sugar', 'admin'),
  ('06', 'Ít đá', 'Less ice', 'Less ice', 'admin'),
  ('07', 'Không đá', 'No ice', 'No ice', 'admin'),
  ('08', 'Nhiều đá', 'Extra ice', 'Extra ice', 'admin'),
  ('09', 'Không hành', 'No onion', 'No onion', 'admin'),
  ('10', 'Không tỏi', 'No garlic', 'No garlic', 'admin'),
  ('11', 'Không rau', 'No vegetables', 'No vegetables', 'admin'),
  ('12', 'Thêm rau', 'Extra vegetables', 'Extra vegetables', 'admin'),
  ('13', 'Ít muối', 'Less salt', 'Less salt', 'admin'),
  ('14', 'Ít dầu', 'Less oil', 'Less oil', 'admin'),
  ('15', 'Chín kỹ', 'Well done', 'Well done', 'admin'),
  ('16', 'Tái', 'Rare', 'Rare', 'admin'),
  ('17', 'Mang về', 'Take away', 'Take away', 'admin'),
  ('18', 'Làm nhanh', 'Rush', 'Rush', 'admin'),
  ('19', 'Ra sau', 'Serve later', 'Serve later', 'admin'),
  ('20', 'Ra trước', 'Serve first', 'Serve first', 'admin'),
  ('21', 'Thêm nước dùng', 'Extra broth', 'Extra broth', 'admin'),
  ('22', 'Không bột ngọt', 'No MSG', 'No MSG', 'admin'),
  ('23', 'Chia hai phần', 'Split in two', 'Split in two', 'admin'),
  ('24', 'Nóng', 'Hot', 'Hot', 'admin');

insert into priority (ID, VnText, EnText, CnText, KhText, Color) values
  ('0', 'Bình thường', 'Normal', 'Normal', 'Normal', '#FFFFFF'),
  ('1', 'Ưu tiên', 'Urgent', 'Urgent', 'Urgent', '#FF5252');

insert into servicestatus (ID, VnText, EnText, CnText, KhText, Color) values
  ('1', 'Đang chờ', 'Waiting', 'Waiting', 'Waiting', '#FFF59D'),
  ('2', 'Đang chế biến', 'Cooking', 'Cooking', 'Cooking', '#FFB74D'),
  ('3', 'Đã phục vụ', 'Served', 'Served', 'Served', '#81C784');

-- menu: top groups (parentID '') and one child per screen; command = class name with its first letter lower-cased
insert into sysmenu (itemID, parentID, prompt, prompt2, prompt3, prompt4, command, formID, picture, actionValue, orderDisplay, type, "Limit") values
  ('BH', '', 'Bán hàng', 'Sales', 'Sales', 'Sales', '', '', 'ban', 0, 1, 0, false),
  ('DM', '', 'Danh mục', 'Catalog', 'Catalog', 'Catalog', '', '', 'khachhang', 0, 2, 0, false),
  ('KHO', '', 'Kho', 'Stock', 'Stock', 'Stock', '', '', 'chuyenbill', 0, 3, 0, false),
  ('TC', '', 'Thu chi', 'Cash', 'Cash', 'Cash', '', '', 'cash', 0, 4, 0, false),
  ('BC', '', 'Báo cáo', 'Reports', 'Reports', 'Reports', '', '', 'inbill', 0, 5, 0, false),
  ('HT', '', 'Hệ thống', 'System', 'System', 'System', '', '', 'user', 0, 6, 0, false),
  ('BH01', 'BH', 'Bán hàng', 'Sale', 'Sale', 'Sale', 'frmRestaurant', 'frmRestaurant', 'ban', 15, 101, 0, false),
  ('BH02', 'BH', 'Món chờ phục vụ', 'Kitchen orders', 'Kitchen orders', 'Kitchen orders', 'frmListProductOrder', 'frmListProductOrder', 'inbep', 0, 102, 0, false),
  ('BH03', 'BH', 'Đặt bàn', 'Table reservations', 'Table reservations', 'Table reservations', 'frmOrderTableList', 'frmOrderTableList', 'tinhgio', 15, 103, 0, false),
  ('BH04', 'BH', 'Quản lý hóa đơn', 'Manage bills', 'Manage bills', 'Manage bills', 'frmManageBill', 'frmManageBill', 'inbill', 15, 104, 0, false),
  ('BH05', 'BH', 'Quản lý hóa đơn 2', 'Manage bills 2', 'Manage bills 2', 'Manage bills 2', 'frmManageBill2', 'frmManageBill2', 'inbill', 15, 105, 0, false),
  ('BH06', 'BH', 'Doanh thu ca làm việc', 'Shift sales', 'Shift sales', 'Shift sales', 'frmSaleShift', 'frmSaleShift', 'tinhgio', 0, 106, 0, false),
  ('DM01', 'DM', 'Mặt hàng', 'Products', 'Products', 'Products', 'frmProductList', 'frmProductList', 'inbep', 15, 201, 0, false),
  ('DM02', 'DM', 'Nhóm hàng', 'Categories', 'Categories', 'Categories', 'frmCategoryList', 'frmCategoryList', 'inbep', 15, 202, 0, false),
  ('DM03', 'DM', 'Đơn vị tính', 'Units', 'Units', 'Units', 'frmUnitList', 'frmUnitList', 'inbep', 15, 203, 0, false),
  ('DM04', 'DM', 'Khu vực', 'Areas', 'Areas', 'Areas', 'frmAreaList', 'frmAreaList', 'ban', 15, 204, 0, false),
  ('DM05', 'DM', 'Bàn', 'Tables', 'Tables', 'Tables', 'frmTableList', 'frmTableList', 'ban', 15, 205, 0, false),
  ('DM06', 'DM', 'Tiền tệ', 'Currencies', 'Currencies', 'Currencies', 'frmCurrenciesList', 'frmCurrenciesList', 'cash', 15, 206, 0, false),
  ('DM07', 'DM', 'Khách hàng, nhân viên', 'Customers and employees', 'Customers and employees', 'Customers and employees', 'frmObjectList', 'frmObjectList', 'khachhang', 15, 207, 0, false),
  ('DM08', 'DM', 'Ca làm việc', 'Shifts', 'Shifts', 'Shifts', 'frmShiftList', 'frmShiftList', 'tinhgio', 15, 208, 0, false),
  ('DM09', 'DM', 'Định mức nguyên liệu', 'Bill of materials', 'Bill of materials', 'Bill of materials', 'frmBom', 'frmBom', 'chuyenbill', 15, 209, 0, false),
  ('DM10', 'DM', 'Giá bán theo khu vực', 'Sale prices by area', 'Sale prices by area', 'Sale prices by area', 'frmSalePriceByArea', 'frmSalePriceByArea', 'cash', 15, 210, 0, false),
  ('DM11', 'DM', 'Giảm giá', 'Discounts', 'Discounts', 'Discounts', 'frmDiscountList', 'frmDiscountList', 'cash', 15, 211, 0, false),
  ('DM12', 'DM', 'Chính sách giảm giá', 'Discount policies', 'Discount policies', 'Discount policies', 'frmDiscountPolicy', 'frmDiscountPolicy', 'cash', 15, 212, 0, false),
  ('DM13', 'DM', 'Giảm giá theo khách hàng', 'Discounts by customer', 'Discounts by customer', 'Discounts by customer', 'frmDiscountPolicyByCustomer', 'frmDiscountPolicyByCustomer', 'khachhang', 15, 213, 0, false),
  ('DM14', 'DM', 'Khuyến mãi', 'Promotions', 'Promotions', 'Promotions', 'frmPromotion', 'frmPromotion', 'cash', 15, 214, 0, false),
  ('DM15', 'DM', 'Khuyến mãi 2', 'Promotions 2', 'Promotions 2', 'Promotions 2', 'frmPromotion2', 'frmPromotion2', 'cash', 15, 215, 0, false),
  ('DM16', 'DM', 'Khuyến mãi khách hàng', 'Customer promotions', 'Customer promotions', 'Customer promotions', 'frmCustomerPromotion', 'frmCustomerPromotion', 'khachhang', 0, 216, 0, false),
  ('KHO01', 'KHO', 'Nhập kho', 'Stock receipts', 'Stock receipts', 'Stock receipts', 'frmImport', 'frmImport', 'chuyenbill', 15, 301, 0, false),
  ('KHO02', 'KHO', 'Xuất kho nội bộ', 'Internal stock issues', 'Internal stock issues', 'Internal stock issues', 'frmInnerExport', 'frmInnerExport', 'chuyenbill', 15, 302, 0, false),
  ('KHO03', 'KHO', 'Kiểm kê kho', 'Stock adjustment', 'Stock adjustment', 'Stock adjustment', 'frmAdjustInventory', 'frmAdjustInventory', 'chuyenbill', 15, 303, 0, false),
  ('TC01', 'TC', 'Khoản mục thu chi', 'Income and expense items', 'Income and expense items', 'Income and expense items', 'frmExpenseList', 'frmExpenseList', 'cash', 15, 401, 0, false),
  ('TC02', 'TC', 'Phiếu thu', 'Receipts', 'Receipts', 'Receipts', 'frmReceipt', 'frmReceipt', 'cash', 15, 402, 0, false),
  ('TC03', 'TC', 'Phiếu chi', 'Payments', 'Payments', 'Payments', 'frmPayment', 'frmPayment', 'cash', 15, 403, 0, false),
  ('TC04', 'TC', 'Công nợ đầu kỳ', 'Opening debt balance', 'Opening debt balance', 'Opening debt balance', '', '', 'khachhang', 15, 404, 0, false),
  ('BC01', 'BC', 'Sổ chi tiết bán hàng', 'Sales detail book', 'Sales detail book', 'Sales detail book', 'frmSaleDetailBook', 'frmSaleDetailBook', 'inbill', 0, 501, 0, false),
  ('BC02', 'BC', 'Doanh số theo hóa đơn', 'Sales by bill', 'Sales by bill', 'Sales by bill', 'frmSaleDetailBook_Bill', 'frmSaleDetailBook_Bill', 'inbill', 0, 502, 0, false),
  ('BC03', 'BC', 'Tổng hợp doanh thu', 'Sales summary', 'Sales summary', 'Sales summary', 'frmSaleSummaryBook', 'frmSaleSummaryBook', 'inbill', 0, 503, 0, false),
  ('BC04', 'BC', 'Tổng hợp nhập xuất tồn', 'Inventory summary', 'Inventory summary', 'Inventory summary', 'frmInventorySummary', 'frmInventorySummary', 'chuyenbill', 0, 504, 0, false),
  ('BC05', 'BC', 'Chi tiết nhập xuất tồn', 'Inventory detail', 'Inventory detail', 'Inventory detail', 'frmInventoryDetail', 'frmInventoryDetail', 'chuyenbill', 0, 505, 0, false),
  ('BC06', 'BC', 'Chiết tính giá thành', 'Prime cost detail', 'Prime cost detail', 'Prime cost detail', 'frmPrimeCostDetail', 'frmPrimeCostDetail', 'inbep', 0, 506, 0, false),
  ('BC07', 'BC', 'Chi tiết chi phí', 'Expense detail', 'Expense detail', 'Expense detail', 'frmExpenseDetail', 'frmExpenseDetail', 'cash', 0, 507, 0, false),
  ('BC08', 'BC', 'Kết quả kinh doanh', 'Income statement', 'Income statement', 'Income statement', 'frmIncomeStatement', 'frmIncomeStatement', 'cash', 0, 508, 0, false),
  ('BC09', 'BC', 'Nhật ký thu chi', 'Cash journal', 'Cash journal', 'Cash journal', 'frmJournalBook', 'frmJournalBook', 'cash', 0, 509, 0, false),
  ('BC10', 'BC', 'Chi tiết nợ phải thu', 'Receivables detail', 'Receivables detail', 'Receivables detail', 'frmReceivableDetailBook', 'frmReceivableDetailBook', 'khachhang', 0, 510, 0, false),
  ('BC11', 'BC', 'Tổng hợp nợ phải thu', 'Receivables summary', 'Receivables summary', 'Receivables summary', 'frmReceivableSummaryBook', 'frmReceivableSummaryBook', 'khachhang', 0, 511, 0, false),
  ('BC12', 'BC', 'Chi tiết nợ phải trả', 'Payables detail', 'Payables detail', 'Payables detail', 'frmPayableDetailBook', 'frmPayableDetailBook', 'khachhang', 0, 512, 0, false),
  ('BC13', 'BC', 'Tổng hợp nợ phải trả', 'Payables summary', 'Payables summary', 'Payables summary', 'frmPayableSummaryBook', 'frmPayableSummaryBook', 'khachhang', 0, 513, 0, false),
  ('HT01', 'HT', 'Cấu hình', 'Settings', 'Settings', 'Settings', 'frmConfig', 'frmConfig', 'login', 0, 601, 0, false),
  ('HT02', 'HT', 'Cấu hình máy in', 'Printer settings', 'Printer settings', 'Printer settings', 'frmConfigPrinter', 'frmConfigPrinter', 'inbill', 15, 602, 0, false),
  ('HT03', 'HT', 'Đổi mật khẩu', 'Change password', 'Change password', 'Change password', 'frmChangePassWord', 'frmChangePassWord', 'password', 0, 603, 0, false),
  ('HT04', 'HT', 'Quản lý người dùng', 'Users', 'Users', 'Users', 'managerUser', 'managerUser', 'user', 0, 604, 0, false),
  ('HT05', 'HT', 'Gửi mail hỗ trợ', 'Send mail', 'Send mail', 'Send mail', 'frmSendMail', 'frmSendMail', 'login', 0, 605, 0, false),
  ('HT06', 'HT', 'Ngôn ngữ', 'Language', 'Language', 'Language', 'vn2en', 'vn2en', 'vietnam', 0, 606, 0, false),
  ('HT07', 'HT', 'Thoát', 'Exit', 'Exit', 'Exit', 'exitApplication', 'exitApplication', 'exit', 0, 607, 0, false);

-- admin may use every menu item
insert into authorities (ItemID, UserID, RightValue, Status) select itemID, 'admin', 15, true from sysmenu;

-- catalog

-- settings, users, printers

-- table and orders

-- printing, transfers, kitchen, reservations

-- bill review, shift

-- pricing

-- stock vouchers

-- cash and debts

-- sales reports

-- stock and finance reports
